/*
 * Title screen with three choices: a new blank sheet (ID 20, which UI turns into a reset followed
 * by the slots menu), a sheet loaded from Excel, and application parameters (ID 10). Wake creates
 * the buttons. Render positions and draws them every frame, then reads clicks and hover text right
 * after drawing.
 */
package com.raldanor.src.menus;

import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

public class MainMenu extends Menu {

    private Button newSheetButton, fromExcelButton, paramsButton;

    @Override
    public void Wake() {
        newSheetButton = new Button();
        fromExcelButton = new Button();
        paramsButton = new Button();
    }

    @Override
    public void Render() {

        RenderObjects.setColor(230);
        RenderObjects.drawRect(0,0, Options.widthOfScreen, Options.heightOfScreen, 0 );

        Text.setColor(0);
        // The text after each label is drawn exactly as written.
        Text.render("Logged in: " + "%username%", -Options.widthOfScreen/2 + 10, -Options.heightOfScreen/2 + 28, 12, 100, Text.left);
        Text.render("Version: " + "%version%", -Options.widthOfScreen/2 + 10, -Options.heightOfScreen/2 + 16, 12, 100, Text.left);

        // Each button sits 7*scl below the centre of the icon above it, and the params button is
        // centred under both.
        newSheetButton.Set("New Blank Sheet", -(Options.scl * 9), -Options.scl * 4, Options.scl * 16, Options.scl * 1.5f);
        fromExcelButton.Set("Sheet from Excel", Options.scl * 9, -Options.scl * 4, Options.scl * 16, Options.scl * 1.5f);
        paramsButton.Set("Application Params", 0, -Options.scl * 6, Options.scl* 12, Options.scl );

        RenderObjects.setColor(255);

        RenderObjects.drawImage("file", -(Options.scl * 9), Options.scl * 3, Options.scl * 10, Options.scl * 10, 0);
        RenderObjects.drawImage("excel", Options.scl * 9, Options.scl * 3, Options.scl * 10, Options.scl * 10, 0);

        newSheetButton.Render();
        fromExcelButton.Render();
        paramsButton.Render();

        if (newSheetButton.IsClicked()) {
            // Item.reset is not called here; UI calls it when it handles ID 20, then removes 20
            // from history.
            Engine.app.ui.goTo(20);
        }
        if (newSheetButton.IsHovering()) {
            Mouse.hoverText = "Wipe the current sheet and start from scratch";
        }

        if (fromExcelButton.IsClicked()) {
            // new sheet from excel
            Item.reset();
            Engine.app.ui.goTo(40);
        }
        if (fromExcelButton.IsHovering()) {
            Mouse.hoverText = "Wipe the current sheet and open a sheet from an excel file";
        }


        if (paramsButton.IsClicked()) {
            // Opens the settings menu.
            Engine.app.ui.goTo(10);
        }
        if (paramsButton.IsHovering()) {
            Mouse.hoverText = "Configure the app and data base";
        }

    }

    @Override
    public void Leave() {
    }
}
