/*
 * Changelog menu that records the running version as the last one played, then starts a
 * ChangelogFetcher thread. Its Render switches UI.index to 0 and resizes the window on the first
 * frame it is drawn.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.UI;

public class ChangeLog extends Menu {

    public String changelogText = ""; //Current Text

    public Button back = new RoundButton();

    public void Wake() {
        // Hides the navigation bar while the changelog is shown.
        UI.nav = false;

        WindowManager.window.setWindowSize(550, 600);

        changelogText = "Loading Data";

        // Kept across runs, so the changelog shows once for each version.
        Core.lastVersionPlayed = Options.applicationVersion;
        Options.set("lastVersionPlayed", Core.lastVersionPlayed);

        new Thread(new ChangelogFetcher(this)).start();
    }

    public void Render() {
        // Render draws nothing itself; it moves to index 0 and restores the 1280x720 window.
        UI.index = 0;
        WindowManager.window.setWindowSize(1280, 720);
    }

    public void Leave() {
    }
}
