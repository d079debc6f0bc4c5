/*
 * Routes the app between full-screen menus by numeric ID and draws one menu per frame, plus a
 * navigation bar. goTo only stores the target ID. The next render notices the change, pushes the
 * ID onto the front of history and calls that menu's Wake once before its first Render. goBack
 * pops history without waking anything. loadMenus must run before the first render, because every
 * menu field starts null.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.menus.BoxAmounts;
import com.raldanor.src.menus.Items;
import com.raldanor.src.menus.ItemsSave;
import com.raldanor.src.menus.MainMenu;
import com.raldanor.src.menus.Navigation;
import com.raldanor.src.menus.ReadFromExcel;
import com.raldanor.src.menus.Settings;
import com.raldanor.src.menus.Vendors;

import java.util.ArrayList;

public class UI {

    /**
     * Visited menu IDs, most recent at position 0; goBack reads from the front.
     */
    public ArrayList history;
    public int index;
    public int lastIndex;
    public boolean showNavBar;
    public int navType;
    public Navigation navBar;

    public Menu titleScreen;
    public Menu loadExcel;
    public Menu slots;
    public Menu slotsSave;
    public Menu settings;
    public Menu vendors;
    public Menu boxAmounts;

    public UI() {

        history = new ArrayList();
        index = 0;
        // A value that no menu uses, so the first render sees a change and wakes menu 0.
        lastIndex = -100;

        showNavBar = true;
        navType = 0;
        navBar = new Navigation();

    }

    public void render() {

        boolean wake = false;


        showNavBar = true;


        // Runs once per change of index, so later frames on the same menu neither re-wake it nor
        // add it to history again.
        if (index != lastIndex) {
            wake = true;
            history.add(0, index);
            lastIndex = index;
        }

        Text.setColor(255);

        switch (index) {

            case 0:
                if (wake) titleScreen.Wake();
                titleScreen.Render();
                break;

            case 10:
                if (wake) settings.Wake();
                settings.Render();
                break;

            case 11:
                if (wake) vendors.Wake();
                vendors.Render();
                break;

            case 20:
                // new blank sheet; 20 leaves the history so Back from the sheet skips it
                history.remove(0);
                index = 25;
                // Nothing is drawn for ID 20 this frame. Next frame index 25 differs from
                // lastIndex 20, so the slots menu is pushed and woken then.
                Item.reset();

                break;
            case 25:
                if (wake) slots.Wake();
                slots.Render();
                break;

            case 28:
                if (wake) boxAmounts.Wake();
                boxAmounts.Render();
                break;

            case 40:
                if (wake) loadExcel.Wake();
                loadExcel.Render();
                break;
            case 41:
                if (wake) slotsSave.Wake();
                slotsSave.Render();
                break;
            default:
                // The nav bar is hidden only for unknown IDs; every known menu gets it because the
                // flag is reset to true at the top of each render.
                showNavBar = false;
                Text.render("Sorry.  A menu with an ID of " + index + " does not exist in this application", -Options.widthOfScreen/2 + 20, Options.heightOfScreen/2 - 20, Options.scl, 24, Text.left);

                // A fresh Back button is built every frame while the unknown ID is shown.
                Button button = new Button();

                button.Set("Back", -Options.widthOfScreen/2 + 20 + (Options.scl * 12), Options.heightOfScreen/2 - (Options.scl * 4)-20, Options.scl * 12, Options.scl);

                button.Render();
                if (button.IsClicked()) {
                    goBack();
                }

                break;
        }

        if (showNavBar) {
            navBar.height = Options.scl * 2;
            // Puts the bar's centre half its height below heightOfScreen, so its top edge meets
            // the top of the screen.
            navBar.y = Options.heightOfScreen - navBar.height/2;
            navBar.render();
        }


    }

    public void goTo(int pMenuID) {
        index = pMenuID;
    }

    /**
     * Drops the current entry and shows the one beneath it. Setting lastIndex to the same ID stops
     * the next render from treating it as new, so that menu is neither woken again nor pushed
     * twice. History needs at least two entries, or get(0) throws IndexOutOfBoundsException.
     */
    public void goBack() {
        history.remove(0);
        index = (int) history.get(0);
        lastIndex = index;
    }

    public void loadMenus() {
        titleScreen = new MainMenu();
        loadExcel = new ReadFromExcel();
        slots = new Items();
        slotsSave = new ItemsSave();
        settings = new Settings();
        vendors = new Vendors();
        boxAmounts = new BoxAmounts();
    }
}
