/*
 * Shows the current sheet as a grid of cards, one per part in Item.order, beneath a fixed black
 * strip that holds the add inputs and action buttons. Render lays the cards out left to right and
 * starts a new row when the next card would pass the right edge. Each card's Box Count button
 * gives its part a box amount of 1 if it has none, then opens the box-amounts menu (ID 28). The
 * strip buttons sort Item.order or go to save (41), Excel import (40) or box amounts (28), and Add
 * passes the inputs to Item.add. Wake must run before Render, since it creates every field and
 * button Render uses.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.util.ArrayList;

public class Items extends Menu {

    /**
     * Scroll offset in screen units. Wheel input is multiplied by scl, eased back toward 0 when
     * positive, and clamped from below by the grid's last row.
     */
    public float yScroll = 0;
    public InputField
            productID,
            vendor,
            amount,
            description;
    private Button addButton;
    private Button addFromExcelButton;
    public Button inputsHint;


    @Override
    public void Wake() {
        // New fields on each wake clear any leftover input. They sit on a black strip, so they
        // draw in dark mode, with light text.
        productID = new InputField(false);
        amount = new InputField(false);
        vendor = new InputField(false);
        description = new InputField(false);
        addButton = new Button();
        inputsHint = new InvisButton();
        addFromExcelButton = new Button();

        productID.PlaceHolder("Part Number");
        amount.PlaceHolder("Amount");
        vendor.PlaceHolder("Vendor");
        description.PlaceHolder("Description");
    }

    @Override
    public void Render() {

        yScroll += (Mouse.mouseScrollY * Options.scl);

        RenderObjects.setColor(230);
        RenderObjects.drawRect(0,0, Options.widthOfScreen, Options.heightOfScreen, 0 );

        float width = Options.scl * 18;
        float height = Options.scl * 10;

        // Card slot size. Each card is drawn 10 units smaller than its slot, leaving a 10-unit
        // gap; at scl 20 a slot is 370 by 210.
        float opWidth = width + 10;
        float opHeight = height + 10;

        // Centre of a card touching the left edge, relative to the screen centre; at width 1200
        // and scl 20 this is -600 + 185 = -415.
        float firstColumnX = -Options.widthOfScreen/2 + (opWidth/2);

        float x = firstColumnX;


        // y must be an integer so it is always rendering at a 'nice' place
        int y = (int) (-(opHeight/2) - Options.translateY +  Options.heightOfScreen - (Options.scl * 16));

        // Keys into Item.items, in display order.
        ArrayList order = Item.order;

        for (int i = 0; i < order.size(); i++) {

            Button boxCount = new Button();

            Options.setTranslate((Options.widthOfScreen/2) + x, (Options.heightOfScreen/2) + y - yScroll);
            RenderObjects.setColor(250);
            RenderObjects.drawRect(0,0, opWidth-10, opHeight-10, 0);

            Text.setColor(0);

            float yC = (opHeight / 2) - 10;

            Text.render(Item.items.get(order.get(i)).partNumber, -(opWidth/2) + 10, yC, Options.scl, (int) ((opWidth-20)/Options.scl), Text.left);
            // When the part number reaches the per-line limit passed to Text.render above, the
            // lines below it move down 2*scl to make room.
            if (Item.items.get(order.get(i)).partNumber.length() >= (opWidth-20)/Options.scl) {
                yC-= (Options.scl * 2);
            }

            Text.render(Item.items.get(order.get(i)).vendor, -(opWidth/2) + 10, yC - (Options.scl * 1.2f), Options.scl / 1.5f, (int) ((opWidth-20)/(Options.scl / 1.5f)), Text.left);

            Text.render("Count: " + Item.items.get(order.get(i)).amount, -(opWidth/2) + 10, yC - (Options.scl * 1) - (Options.scl * 1.2f), Options.scl / 1.5f, (int) ((opWidth-20)/(Options.scl / 1.5f)), Text.left);

            boxCount.Set("Box Count", -(opWidth/2) + 10 + (Options.scl * 2), yC - (Options.scl * 1) - (Options.scl * 1.5f) - (Options.scl * 1.2f), Options.scl * 4, Options.scl / 1.5f);
            boxCount.Render();

            if (boxCount.IsClicked()) {

                if (DataBase.getDB()) {

                    // A part with no box amount is given 1, so the box-amounts menu, which builds
                    // its fields from DataBase.boxItems on Wake, lists it.
                    if (DataBase.boxItems.get(Item.items.get(order.get(i)).partNumber) == null) {
                        DataBase.UpdateBoxItem(Item.items.get(order.get(i)).partNumber, 1);
                    }

                    Engine.app.ui.goTo(28);

                }

            }

            Text.render(Item.items.get(order.get(i)).desc, -(opWidth/2) + 10, yC - (Options.scl * 1) - (Options.scl * 1.5f) - (Options.scl) - (Options.scl * 1.2f), Options.scl / 1.5f, (int) ((opWidth-20)/(Options.scl / 1.5f)), Text.left);

            Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);


            x += opWidth;
            // Wraps when the next card's centre plus one full slot would pass the right edge. At
            // width 1200 and scl 20, the second card gives 600 - 45 + 370 = 925 and stays on the
            // row. The third gives 600 + 325 + 370 = 1295 and wraps.
            if (Options.translateX + x + opWidth > Options.widthOfScreen) {
                x = firstColumnX;
                y -= opHeight;
            }
        }

        // Scrolling above the top springs back, losing a tenth of the overshoot each frame: 50
        // becomes 45, then 40.5.
        if (yScroll > 0) {
            yScroll -= yScroll/10f;
        }

        // cancel the scroll so doesnt go down so far
        if (yScroll < y) {
            // This equals yScroll = y, where y is now the row the next card would use.
            yScroll +=  y - yScroll;
        }

        // Height of the black strip along the top that holds the inputs and buttons.
        float boxSectionHeight = Options.scl * 16;

        RenderObjects.setColor(0);
        Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen - (boxSectionHeight/2));
        RenderObjects.drawRect(0,0, Options.widthOfScreen, boxSectionHeight, 0);

        // Inputs sit in two rows, scl above and scl below the strip's centre line; Add and Add
        // from Excel continue downward in 1.5*scl steps.
        float tmpY = Options.scl;
        float sectionWidth = Options.widthOfScreen/3;

        amount.Set(-(Options.widthOfScreen/2) + (Options.scl * 5)/2 + Options.scl, tmpY, Options.scl * 5, Options.scl);
        productID.Set(-(Options.widthOfScreen/2) + (Options.scl * 5) + Options.scl + sectionWidth/2, tmpY, sectionWidth, Options.scl);
        RenderObjects.setColor(255);
        RenderObjects.drawImage("hint", -(Options.widthOfScreen/2) + (Options.scl * 5) + Options.scl + sectionWidth + Options.scl, tmpY, Options.scl, Options.scl, 0);
        // An invisible button over the hint image gives the icon its hover text.
        inputsHint.Set("", -(Options.widthOfScreen/2) + (Options.scl * 5) + Options.scl + sectionWidth + Options.scl, tmpY, Options.scl, Options.scl);


        vendor.Set(-(Options.widthOfScreen/2) + (Options.scl * 10)/2 + Options.scl, -tmpY, Options.scl * 10, Options.scl);
        description.Set(-(Options.widthOfScreen/2) + (Options.scl * 10) + Options.scl + (sectionWidth + (Options.scl * 10))/2, -tmpY, (sectionWidth + (Options.scl * 10)), Options.scl);

        tmpY += (Options.scl * 1.5f);
        addButton.Set("Add", -(Options.widthOfScreen/2) + (Options.scl * 5)/2 + Options.scl, -tmpY, Options.scl * 5, Options.scl);

        tmpY += (Options.scl * 1.5f);
        addFromExcelButton.Set("Add from Excel", -(Options.widthOfScreen/2) + (Options.scl * 12)/2 + Options.scl, -tmpY, Options.scl * 12, Options.scl);
        addFromExcelButton.Render();

        addButton.Render();

        vendor.Render();
        description.Render();
        amount.Render();
        productID.Render();
        inputsHint.Render();

        Button sortButton;

        // One button object serves four labels. Each click and hover check follows that label's
        // own Set and Render, so the state belongs to that label.
        sortButton = new Button();

        sortButton.Set("Sort by Part Number", (Options.widthOfScreen/2)  - (Options.scl * 8), -Options.scl, Options.scl * 12, Options.scl);

        sortButton.Render();

        if (sortButton.IsClicked()) {
            Item.OrderList("partno");
        }

        sortButton.Set("Box Amounts", (Options.widthOfScreen/2)  - (Options.scl * 8), Options.scl, Options.scl * 12, Options.scl);
        sortButton.Render();
        if (sortButton.IsClicked()) {
            Engine.app.ui.goTo(28);
        }

        // Checked before the next Set, so this hover text belongs to the Box Amounts button.
        if (sortButton.IsHovering()) {
            Mouse.hoverText = "Change the multiplier for a product";
        }

        sortButton.Set("Sort by Vendor", (Options.widthOfScreen/2)  - (Options.scl * 8), -Options.scl * 2, Options.scl * 12, Options.scl);
        sortButton.Render();

        if (sortButton.IsClicked()) {
            Item.OrderList("vendor");
        }

        sortButton.Set("Save Excel File", (Options.widthOfScreen/2)  - (Options.scl * 8), Options.scl * 2, Options.scl * 12, Options.scl);
        sortButton.Render();

        if (sortButton.IsClicked()) {
            Engine.app.ui.goTo(41);
        }

        if (addFromExcelButton.IsClicked()) {
            Engine.app.ui.goTo(40);
        }

        if (addFromExcelButton.IsHovering()) {
            Mouse.hoverText = "Add the content of an excel sheet to the current sheet";
        }

        if (addButton.IsClicked()) {
            // Checks run in order, so with both fields empty only the part-number banner shows.
            if (!productID.GetValue().equals("")) {
                if (!amount.GetValue().equals("")) {
                    // Only the part number and amount are required. The amount is truncated, so
                    // "2.9" becomes 2, and a non-numeric amount is refused with a banner. The part
                    // number is kept so later adds can adjust the same item.
                    try {
                        Item.add(productID.GetValue(), vendor.GetValue(), (int) Float.parseFloat(amount.GetValue()), description.GetValue());
                        amount.ResetValue();
                        description.ResetValue();
                        vendor.ResetValue();
                    } catch (NumberFormatException e) {
                        Core.banner("The amount must be a number");
                    }
                } else {
                    Core.banner("There must be a amount for this item");
                }
            } else {
                Core.banner("You should enter a part number");
            }
        }

        if (inputsHint.IsHovering()) {
            // The hint appears only while the pointer is over the icon beside the part-number
            // field.
            Mouse.hoverText = "To add a new item, fill out all 4 input fields. Once the item has been added, you can use the top two inputs to change the quantity.  Once the item is less than or equal to 0 it will be removed";
        }

    }

    @Override
    public void Leave() {
    }
}
