/*
 * Top navigation bar, drawn with static methods and static buttons that are shared across calls.
 * Each call draws a black strip, the logo at the left and five buttons, then maps a click on a
 * button to a UI.index value: 0, 10, 30, 13 or 3.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Texture;
import com.raldanor.core.ui.Button;
import com.raldanor.src.UI;

public class NavMenu {

    private static Button home = new Button();
    private static Button library = new Button();
    private static Button store = new Button();
    private static Button settings = new Button();

    private static Button img = new Button();
    private static Button logOut = new Button();

    public static void render() {
        RenderObjects.setColor(0);
        // The strip is two scl tall and sits at the top edge.
        RenderObjects.drawRect(0, Options.heightOfScreen / 2 - Options.scl / 1, Options.widthOfScreen, Options.scl * 2, 0);

        RenderObjects.setColor(255);
        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;

            // The logo is fixed at 12 scl wide and its height follows the texture's aspect ratio;
            // errors such as a missing texture skip drawing it.
            float logoHeight = Options.scl * 12 / Texture.textures.get("raldanor").width * Texture.textures.get("raldanor").height;
            float logoWidth = Options.scl * 12;

            // Centred 6 scl in from the left edge, so a 12-scl-wide logo starts at that edge.
            RenderObjects.drawImage("raldanor", 0 - Options.widthOfScreen / 2 + Options.scl * 6, Options.heightOfScreen / 2 - Options.scl / 2 - logoHeight / 2, logoWidth, logoHeight, 0);
        }catch(Exception e) {

        }

        // Buttons sit at -12, -4, 4 and 12 scl from the centre, which is -360, -120, 120 and 360
        // at scl 30; "Log out" sits 5 scl from the right edge.
        home.Set("Home", (0 - Options.scl * 6) * 2, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);

        library.Set("Library", 0 - Options.scl * 4, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);

        store.Set("Store", 0 + Options.scl * 4, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);

        settings.Set("Settings", (0 + Options.scl * 6) * 2, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);

        logOut.Set("Log out", Options.widthOfScreen / 2 - Options.scl * 5, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);

        home.Render();
        library.Render();
        store.Render();
        settings.Render();
        logOut.Render();

        // Clicks are read after every button has been set and drawn for this frame.
        if (home.IsClicked()) {
            UI.index = 0;
        }

        if (library.IsClicked()) {
            UI.index = 10;
        }

        if (store.IsClicked()) {
            UI.index = 30;
        }

        if (settings.IsClicked()) {
            UI.index = 13;
        }

        if (logOut.IsClicked()) {
            UI.index = 3;
        }


    }

}
