package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Engine;

/**
 * The bar across the top of every screen: back to the previous screen and to the main menu. UI
 * sets its height and its centre y (from the bottom of the screen) before each render.
 */
public class Navigation {

    public float height;
    public float y;
    public Button back = new Button();
    public Button mainMenu = new Button();

    public void render() {
        Options.setTranslate(Options.widthOfScreen / 2, 0);

        RenderObjects.setColor(60);
        RenderObjects.drawRect(0, y, Options.widthOfScreen, height, 0);

        float x = -Options.widthOfScreen / 2 + Options.scl * 3;

        // Back needs a screen to go back to.
        if (Engine.app.ui.history.size() > 1) {
            back.Set("Back", x, y, Options.scl * 5, height * 0.7f);
            back.Render();
            if (back.IsClicked()) {
                Engine.app.ui.goBack();
            }
        }

        mainMenu.Set("Main Menu", x + Options.scl * 7, y, Options.scl * 8, height * 0.7f);
        mainMenu.Render();
        if (mainMenu.IsClicked()) {
            Engine.app.ui.goTo(0);
        }
    }
}
