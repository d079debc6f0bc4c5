package com.raldanor.src.menus;

import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.UI;

public class ChangeLog extends Menu {

    public String changelogText = ""; //Current Text

    public Button back = new RoundButton();

    public void wake() {
        UI.nav = false;

        WindowManager.windows.get(WindowManager.MainWindow).setWindowSize(550, 600);

        changelogText = "Loading Data";

        new Thread(new ChangeLogLoader(this)).start();
    }

    /**
     * Leaves this menu on its first frame by setting index 0 and restoring the 1280x720 window
     * that wake() shrank.
     */
    public void render() {
        UI.index = 0;
        WindowManager.windows.get(WindowManager.MainWindow).setWindowSize(1280, 720);
    }

}
