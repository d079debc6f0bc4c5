/*
 * Drives the items app through its window in a fixed order. The first test stores a data base
 * folder under Application Params. The second relies on that folder: it adds and edits a box
 * amount, leaves, and reads the amount back from disk as a new start would. Clicks are placed
 * using the menus' own fields, read through Harness.member, and tx and ty give the corner the box
 * amounts screen draws from.
 */
package com.raldanor.src;

import static com.raldanor.src.Screen.h;
import static com.raldanor.src.Screen.scl;
import static com.raldanor.src.Screen.w;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.menus.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Application Params (where the data base is kept) and the box amounts kept there. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BoxAmountsTest {

    @BeforeAll
    static void start() {
        Screen.start();
    }

    @Test
    @Order(1)
    void applicationParamsAreStoredAndReadBack() {
        openParams();
        Settings settings = (Settings) Engine.app.ui.settings;
        // Before anything is stored, the field shows the app data folder that Folder falls back
        // to.
        assertEquals(Options.appData, settings.dataBase.GetValue());
        // The typed text lands after the current value, making the folder appData + "db/".
        Screen.type(settings.dataBase, w() / 2, h() / 2, "db/");
        Screen.click(settings.save);
        // Polled rather than read at once, because the save happens in a frame of the app.
        Harness.waitFor("the params to be stored", () -> Options.get("dataBase").equals(Options.appData + "db/"));

        // The navigation bar draws from the middle of the bottom edge, so its button is offset by
        // w() / 2 across and 0 up.
        Screen.click(Engine.app.ui.navBar.mainMenu, w() / 2, 0);
        Screen.shown("the main menu", 0);
        openParams();
        // Wake builds the field again on this visit, so what shows is the stored value, not
        // leftover typed text.
        assertEquals(Options.appData + "db/", settings.dataBase.GetValue());
    }

    @Test
    @Order(2)
    void boxAmountsAddEditSaveAndLastToTheNextStart() {
        Screen.click(Engine.app.ui.navBar.mainMenu, w() / 2, 0);
        Screen.shown("the main menu", 0);
        Screen.click(Harness.member(Engine.app.ui.titleScreen, "newSheetButton"));
        Screen.shown("the sheet", 25);
        openBoxAmounts();

        Map<?, ?> fields = (Map<?, ?>) Harness.member(Engine.app.ui.boxAmounts, "fields");
        Screen.type(input("partNumberField"), tx(), ty(), "P-1");
        Screen.type(input("amountField"), tx(), ty(), "12");
        // The click 25 scl across, on the part number field's line, adds the entry; fields then
        // gains the key P-1.
        Harness.click(tx() + scl() * 25, ty() + y(input("partNumberField")));
        Harness.waitFor("the new box amount", () -> fields.containsKey("P-1"));
        Harness.settle();

        InputField p1 = (InputField) fields.get("P-1");
        // Cleared first, so 24 replaces 12 instead of being appended to it.
        Screen.clear(p1, tx(), ty());
        Screen.type(p1, tx(), ty(), "24");
        assertEquals("24", p1.GetValue());

        // The click 5 scl across and 54 below the part number field's line leaves box amounts for
        // the sheet, after which the boxItems file must exist in the db folder.
        Harness.click(tx() + scl() * 5, ty() + y(input("partNumberField")) - 54);
        Screen.shown("the sheet", 25);
        assertTrue(new File(Options.appData + "db/boxItems").exists());

        // What a new start has: nothing in memory, the data base on disk.
        DataBase.boxItems = new HashMap<String, Float>();
        openBoxAmounts();
        // 24 comes back as a float read from the file, and the field shows it as "24.0".
        assertEquals(24f, DataBase.boxItems.get("P-1"));
        assertEquals("24.0", ((InputField) ((Map<?, ?>) Harness.member(Engine.app.ui.boxAmounts, "fields")).get("P-1")).GetValue());
    }

    static void openParams() {
        Screen.click(Harness.member(Engine.app.ui.titleScreen, "paramsButton"));
        Screen.shown("application params", 10);
    }

    static void openBoxAmounts() {
        // The box amounts control is clicked 8 scl in from w() and 7 scl down from h().
        Harness.click(w() - scl() * 8, h() - scl() * 7);
        Screen.shown("box amounts", 28);
    }

    static InputField input(String name) {
        return (InputField) Harness.member(Engine.app.ui.boxAmounts, name);
    }

    static float y(InputField field) {
        // The field's y member is read as a float.
        return (float) Harness.member(field, "y");
    }

    /** The frame box amounts draws in. */
    static float tx() {
        return scl() * 3;
    }

    static float ty() {
        return h() - scl() * 5;
    }
}
