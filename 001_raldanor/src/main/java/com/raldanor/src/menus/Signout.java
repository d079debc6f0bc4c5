/*
 * Logout confirmation dialog: Wake hides navigation and shrinks the window to 600 by 300, and
 * Render lays out and checks the No and Yes buttons every frame.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.UI;

import java.io.File;

public class Signout extends Menu
{
    private Button yesbtn = new RoundButton();
    private Button nobtn = new RoundButton();

    public void Wake()
    {
        UI.nav = false;
        WindowManager.window.setWindowSize(600, 300);

    }


    public void Render()
    {

        int buttonheight = 20;
        int space = 100;
        // The buttons sit symmetrically, No at x 100 and Yes at x -100, both 50 below the centre.
        nobtn.Set("No", space, -50, 150,buttonheight);
        yesbtn.Set("Yes", -space, -50, 150,buttonheight);
        RenderObjects.setColor(240f, 240f, 240f, 180f);
        RenderObjects.drawRoundedRect(0f, 0f, 0f, (Options.widthOfScreen-80f), Options.heightOfScreen-80f, 5f, 3);
        Text.setColor(0);

        Text.render("Are you sure you want to logout?", 0, 50, 16, 100, Text.center);

        nobtn.Render();
        yesbtn.Render();

        // Yes deletes the saved login file without checking the result, swaps accountDetails for a
        // new all-null array of the same length, and switches to screen 1.
        if(yesbtn.IsClicked())
        {

            File file = new File(Options.homePATH+"acc");
            file.delete();
            Account.accountDetails = new String[Account.accountDetails.length];
            UI.index = 1;
        }
        // No returns to screen 0 and restores the 1280 by 720 window that Wake shrank.
        if (nobtn.IsClicked())
        {
            UI.index = 0;
            WindowManager.window.setWindowSize(1280, 720);


        }

    }

    public void Leave()
    {
    }
}
