package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.CheckBox;
import com.raldanor.src.LauncherOptions;

/**
 * The launcher's settings: whether it stays open while a launched app runs.
 */
public class Settings extends Menu {

    // The window is black, so the box draws in dark mode, with a light label.
    public CheckBox keepOpen = new CheckBox(false);

    public void Wake() {
        LauncherOptions.Load();
    }

    public void Render() {
        Text.setColor(255);
        Text.render("Settings", 0, Options.heightOfScreen / 2 - Options.scl * 4, Options.scl, 100, Text.center);
        keepOpen.Set("Keep the launcher open while an app runs", -Options.scl * 8, 0, Options.scl, Options.scl);
        keepOpen.Render(LauncherOptions.keepWindowLauncherOpenOnBoot);
        if (keepOpen.IsClicked()) {
            LauncherOptions.keepWindowLauncherOpenOnBoot = !LauncherOptions.keepWindowLauncherOpenOnBoot;
            Options.set("KeepOpenOnBoot", String.valueOf(LauncherOptions.keepWindowLauncherOpenOnBoot));
        }
    }

    public void Leave() {
    }
}
