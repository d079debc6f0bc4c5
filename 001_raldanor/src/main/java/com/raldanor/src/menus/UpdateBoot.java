/*
 * Blocking screen for an outdated boot file: a 550 by 300 window with a message and a single
 * Download button that opens the launcher site, waits four seconds and then exits the program.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Web;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.UI;

public class UpdateBoot extends Menu {

    private Button downloadButton = new RoundButton();

    public void Wake(){
        UI.nav = false;
        WindowManager.window.setWindowSize(550, 300);

    }

    public void Render(){

        // scl is truncated before it is multiplied, so scl 10.5 gives a 200 by 30 button.
        int btnwidth = 20 * (int)Options.scl;
        int btnheight = 3 * (int)Options.scl;
        int px = 0;
        // The cast and the minus sign bind tighter than the shift, so this is -(int)scl times 4;
        // scl 10 puts the button at y -40.
        int py = -(int) Options.scl << 2;
        downloadButton.Set("Download", px, py, btnwidth, btnheight);

        RenderObjects.setColor(240f, 240f, 240f, 180f);
        RenderObjects.drawRoundedRect(0f, 0f, 0f, (Options.widthOfScreen - 80f), Options.heightOfScreen - 80f, 10f, 3);
        RenderObjects.setColor(0f);

        Text.render("" +
                "\t\tUnfortunatly, your boot file is out of date.  Please go to https://launcher.portal.example to download the latest version.", 0, Options.scl * 8, 16f, 28, Text.center);

        downloadButton.Render();
        if(downloadButton.IsClicked()){

            Web.open("https://launcher.portal.example", true);
            try {
                // The wait runs on the thread calling Render; an interrupt only prints its trace,
                // and the exit still follows.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.exit(0);

        }

    }

    public void Leave() {
    }
}
