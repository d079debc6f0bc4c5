/*
 * Edits the dataBase app parameter. Wake builds a fresh field holding the folder DataBase.Folder
 * gives now, which is the app data folder while the parameter is unset. Save stores whatever the
 * field holds through Options.set and shows a banner. Nothing here reloads the box amounts; the
 * next DataBase.getDB reads from the new folder, because Folder reads the parameter each time.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.DataBase;

/**
 * Application Params: the folder the data base (the box amounts) is kept in, stored with the
 * app's options.
 */
public class Settings extends Menu {

    public InputField dataBase;
    public Button save;

    @Override
    public void Wake() {
        // Made anew on each visit, so text typed but not saved is dropped.
        dataBase = new InputField();
        save = new Button();
        dataBase.PlaceHolder("Data Base Folder");
        dataBase.SetValue(DataBase.Folder());
    }

    @Override
    public void Render() {
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);

        Text.setColor(0);
        Text.render("Application Params", 0, Options.scl * 4, Options.scl * 1.5f, 100, Text.center);
        Text.render("Data Base Folder", -Options.scl * 20, Options.scl * 1.5f, Options.scl, 100, Text.left);

        dataBase.Set(0, 0, Options.scl * 40, Options.scl);
        dataBase.Render();

        save.Set("Save", 0, -Options.scl * 2, Options.scl * 8, Options.scl);
        save.Render();
        if (save.IsClicked()) {
            // An empty value makes Folder fall back to the app data folder again.
            Options.set("dataBase", dataBase.GetValue());
            Core.banner("Application Params saved");
        }
    }

    @Override
    public void Leave() {
    }
}
