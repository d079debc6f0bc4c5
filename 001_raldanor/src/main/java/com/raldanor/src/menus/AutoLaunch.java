package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Application;
import com.raldanor.src.UI;

/**
 * Shown while the app named in the boot file is launched: tells what the launch is doing.
 */
public class AutoLaunch extends Menu {

    public void Wake() {
        UI.nav = false;
    }

    public void Render() {
        RenderObjects.setColor(255);
        Text.setColor(255);
        Text.render(Application.processText, 0, 0, Options.scl, 100, Text.center);
    }

    public void Leave() {
    }
}
