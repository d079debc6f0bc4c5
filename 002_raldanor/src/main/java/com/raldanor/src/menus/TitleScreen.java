/*
 * Title screen: on wake it sets the window to 1200 by 330. Each render keeps the height at 0.4125
 * of the width, enlarges Options.scl by half, and draws the logo and a Play button that sets
 * UI.index to 2, using the same resize logic as Modes.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.Engine;
import com.raldanor.src.UI;

public class TitleScreen extends Menu {
    int lastWidth = 0;
    public Button play = new RoundButton();
    @Override
    public void onWake() {
        super.onWake();
        // Resetting lastWidth makes the next render reapply the aspect ratio.
        lastWidth = 0;
        Engine.renderGameBehindUI = true;
        Engine.tickGameBehindUI = true;
        WindowManager.window.setWindowSize(1200, 330);
    }
    @Override
    public void render() {
        if(lastWidth != WindowManager.window.Width()){
            WindowManager.window.setWindowSize(WindowManager.window.Width(), Math.round(WindowManager.window.Width()*0.4125f));
            lastWidth = WindowManager.window.Width();
        }
        Options.scl*=1.5f;
        super.render();
        play.Set("Play", (0), (int)-Options.scl*2,(int)Options.scl*6, (int)Options.scl*1);
        play.Render();
        if(play.IsClicked()){
            UI.index = 2;
        }
        RenderObjects.setColor(0);
        RenderObjects.setColor(255);
        RenderObjects.drawImage("logo", (0), (Options.scl * 3), Options.scl * 20, Options.scl * 20, 0);
    }
}
