/*
 * Mode-selection screen: on wake it fixes the window size and loads the lock image under the key
 * mode_random. Each render then keeps the window's aspect ratio and draws a back button, two large
 * round mode buttons with images, and the logo. Choosing classic resets the game and switches
 * UI.index to 0.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Texture;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.Engine;
import com.raldanor.src.Game;
import com.raldanor.src.UI;

public class Modes extends Menu {
    public Button classic = new RoundButton();
    public Button impossible = new RoundButton();
    public Button back = new RoundButton();
    int lastWidth = 0;
    @Override
    public void onWake() {
        super.onWake();
        // Clearing lastWidth forces the first render to reapply the height ratio to the 1200 by
        // 330 size set below.
        lastWidth = 0;
        Engine.renderGameBehindUI = true;
        Engine.tickGameBehindUI = true;
        Texture.urlToMap("mode_random", "https://assets.example/img/lock.png", true);
        WindowManager.window.setWindowSize(1200, 330);
    }
    @Override
    public void render() {
        if(lastWidth != WindowManager.window.Width()){
            // Height is width times 0.4125, so a window 1200 wide becomes 1200 by 495; lastWidth
            // stops this from running again until the width changes.
            WindowManager.window.setWindowSize(WindowManager.window.Width(), Math.round(WindowManager.window.Width()*0.4125f));
            lastWidth = WindowManager.window.Width();
        }
        // This enlarges the shared scale by half, so every size and offset below that is derived
        // from Options.scl grows with it.
        Options.scl*=1.5f;
        super.render();
        // The button is centered horizontally, half a scaled unit above the bottom edge of the
        // screen.
        back.Set("Back", (0), (int)((-Options.heightOfScreen / 2f) + (Options.scl/2)),(int)Options.scl*8, (int)(Options.scl*0.8));
        back.Render();
        if(back.IsClicked()){
            UI.index = 1;
        }

        classic.Set("", (int)-(Options.scl*4), (int)-(Options.scl*0.5),(int)Options.scl*5, (int)Options.scl*5);
        classic.Render();
        RenderObjects.setColor(255);
        RenderObjects.drawImage("mode_classic", (int)-(Options.scl*4), (int)-(Options.scl*0.5),(int)Options.scl*5, (int)Options.scl*5, 0);
        if(classic.IsClicked()){
            UI.index = 0;
            Game.reset();
            WindowManager.window.setWindowSize(1280, 300);
        }
        impossible.Set("", (int)(Options.scl*4), (int)-(Options.scl*0.5),(int)Options.scl*5, (int)Options.scl*5);
        impossible.Render();
        RenderObjects.setColor(255);
        RenderObjects.drawImage("mode_random", (int)(Options.scl*4), (int)-(Options.scl*0.5),(int)Options.scl*5, (int)Options.scl*5, 0);
        RenderObjects.setColor(255);
        RenderObjects.drawImage("logo", (0), (Options.scl * 3), Options.scl * 20, Options.scl * 20, 0);
    }
}
