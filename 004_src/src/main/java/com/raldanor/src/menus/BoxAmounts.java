/*
 * Edits the per-part box amounts held in DataBase.boxItems. Wake loads the database and builds one
 * input field per part, keyed by part number and prefilled with its stored amount. Render lists
 * those fields and offers a part-number/amount pair to add an entry. It also has a save button
 * that writes every field back through DataBase.UpdateBoxItem and returns to the slots menu (ID
 * 25). The fields map and DataBase.boxItems must share keys, because Render and save look up a
 * field for each boxItems key.
 */
package com.raldanor.src.menus;

import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;

import java.util.HashMap;
import java.util.Map;

public class BoxAmounts extends Menu {

    /**
     * Maps part number to the InputField showing its amount. It is rebuilt on every Wake, so
     * unsaved edits are dropped.
     */
    private HashMap fields;

    private float scroll = 0;

    private InputField partNumberField = new InputField();
    private InputField amountField = new InputField();

    @Override
    public void Wake() {

        // The boolean result is not checked here; boxItems is read straight after.
        DataBase.getDB();

        fields = new HashMap();

        for(Map.Entry item : DataBase.boxItems.entrySet()) {
            InputField field = new InputField();

            field.SetValue(String.valueOf(item.getValue()));
            fields.put(item.getKey(), field);

        }

        partNumberField.PlaceHolder("Part Number");
        amountField.PlaceHolder("Amount in Box");

        partNumberField.ResetValue();
        amountField.ResetValue();

    }

    @Override
    public void Render() {

        // Scroll accumulates with no limits, so the list can be scrolled past either end.
        scroll += Mouse.mouseScrollY;

        float y;

        RenderObjects.setColor(230);
        RenderObjects.drawRect(0,0, Options.widthOfScreen, Options.heightOfScreen, 0 );

        Options.setTranslate(Options.scl * 3, Options.heightOfScreen - (Options.scl * 5));
        y = 0;

        for(Map.Entry item : DataBase.boxItems.entrySet()) {

            String label = item.getKey() + ": ";
            // Label width is estimated at 18 units per character, the text size used below. For
            // example, "PN-100: " has 8 characters, giving an offset of 144 and a field x of 144 +
            // 9*scl.
            float offset = label.length() * 18;

            Text.setColor(0);

            Text.render(label, 0, y - scroll + 9, 18, 1000, Text.left);

            InputField field = (InputField) fields.get(item.getKey());
            float width = Options.scl * 20;
            float height = 18;

            field.Set(offset+(Options.scl * 9), y - scroll, width, height);

            field.Render();

            // Rows are 27 units apart, so the 18-unit fields leave a 9-unit gap.
            y -= 27;

        }

        y -= 54;

        partNumberField.Set(Options.scl * 5, y - scroll, Options.scl * 10, 18);
        amountField.Set(Options.scl * 15, y - scroll, Options.scl * 10, 18);

        partNumberField.Render();
        amountField.Render();

        Button button;

        button = new Button();
        button.Set("Add Box Amount", Options.scl * 25, y - scroll, Options.scl * 10, 18);
        button.Render();

        if (button.IsClicked()) {

            try {
                // A non-numeric or missing amount throws here, and the catch leaves both inputs
                // and the map unchanged.
                Float amount = Float.parseFloat(amountField.GetValue());

                // Only the in-memory map changes here; nothing reaches UpdateBoxItem until Save.
                // An existing part number is overwritten and its field replaced.
                DataBase.boxItems.put(partNumberField.GetValue(), amount);

                InputField field = new InputField();
                field.SetValue(amountField.GetValue());

                fields.put(partNumberField.GetValue(), field);

                partNumberField.ResetValue();
                amountField.ResetValue();
            } catch (Exception ex) {
                // do nothing
            }
        }

        Button saveButton;
        // The add button object is reused for Save with a new label and position. Each IsClicked
        // call follows its own Set and Render.
        saveButton = button;

        y-= 54;

        saveButton.Set("Save Box Amounts", Options.scl * 5, y - scroll, Options.scl * 10, 18);
        saveButton.Render();

        if (saveButton.IsClicked()) {

            try {
                // Values are parsed in map order. If one fails, the loop stops, the entries before
                // it have already gone to UpdateBoxItem, and the menu stays open.
                for(Map.Entry item : DataBase.boxItems.entrySet()) {
                    Float amount = Float.parseFloat(((InputField) fields.get(item.getKey())).GetValue());
                    DataBase.UpdateBoxItem((String) item.getKey(), amount);
                }
                // Reached only after every entry has parsed and been passed to UpdateBoxItem.
                Engine.app.ui.goTo(25);
            } catch (Exception ex) {
                // do nothing
            }
        }


        y-= 54;

        Text.setColor(0);
        // Drawn at size 12, with 40 passed as the line limit, below the save button.
        Text.render("These parameters will only be applied when loading an excel file, they will not be applied to the current sheet.", 0, y - scroll, 12, 40, Text.left);

    }

    @Override
    public void Leave() {
    }
}
