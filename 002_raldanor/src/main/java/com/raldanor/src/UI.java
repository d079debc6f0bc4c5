/*
 * Routes each frame to the menu picked by the static index, calling that menu's onWake once when
 * the index changes and then its render; index 0 draws nothing here so the game screen shows, and
 * an unknown id gets a fallback screen with a button back to the title.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.src.menus.Dead;
import com.raldanor.src.menus.Menu;
import com.raldanor.src.menus.Modes;
import com.raldanor.src.menus.Store;
import com.raldanor.src.menus.TitleScreen;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;

public class UI {
    public static int index = 1;
    /**
     * Starts at -1 so the very first render always counts as a new screen and wakes the title
     * menu.
     */
    public static int lastIndex = -1;

    public static Button toMain = new RoundButton();

    public Menu title = new TitleScreen();
    public Menu modes = new Modes();
    public Menu store = new Store();
    public Menu dead = new Dead();

    public void render() {
        Text.setColor(255);
        boolean newScreen = false;
        if (index != lastIndex) {
            newScreen = true;
            lastIndex = index;
            // Every screen change clears Engine.renderGameBehindUI, so a menu that wants the game
            // drawn behind it has to set the flag again after each switch.
            Engine.renderGameBehindUI = false;
        }

        if (index != 1) {
            // Escape returns to the game from any screen except the title; since lastIndex was
            // already updated this frame, the switch is only seen as a new screen on the next
            // render.
            if (KeyboardInput.isKeyDown(GLFW_KEY_ESCAPE)) {
                index = 0;
            }
        }

        switch(index) {

            default: RenderObjects.setColor(0f);
                RenderObjects.drawRect(0f, 0f, Options.widthOfScreen, Options.heightOfScreen, 0);
                RenderObjects.setColor(255);
                Text.render("No Menu at this id", 0, Options.scl * 1, Options.scl, 1000, Text.center);
                toMain.Set("Go to Main Menu", 0, (int) -Options.scl * 1, (int) Options.scl * 12, (int) Options.scl * 1);
                toMain.Render();
                if (toMain.IsClicked()) {
                    index = 1;
                }
                    break;


        case 0:
            break;
        case 1:
            if (newScreen)
                title.onWake();
            title.render();
            break;
            case 2:
                if (newScreen)
                    modes.onWake();
                modes.render();
                break;
                // Id 3 has no menu and, unlike the default case, draws nothing.
                case 3:
                    break;
                    case 4:
                        if (newScreen)
                            store.onWake();
                        store.render();
                        break;
            case 5:
                if (newScreen)
                    dead.onWake();
                dead.render();
                break;

        }
    }
}
