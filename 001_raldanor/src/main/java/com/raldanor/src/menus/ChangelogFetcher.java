/*
 * Downloads the changelog text for the running application version and shows it in a 500 by 600
 * message; on any failure it returns to screen 0 at 1280 by 720 and shows a banner.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Message;
import com.raldanor.src.UI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ChangelogFetcher implements Runnable {

    private ChangeLog changelog;

    ChangelogFetcher(ChangeLog c){
        changelog = c;
    }

    public final void run() {
        try {
            URL u = new URL("https://launcher.portal.example/changelog/" + Options.applicationVersion + ".txt");
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
            String inputLine;
            String text = "";
            while ((inputLine = in.readLine()) != null) {
                System.out.println(inputLine);
                // readLine drops line breaks, so lines are joined directly; breaks in the shown
                // text come only from the escaped sequences replaced below.
                text += (inputLine);
            }
            in.close();


            // These match the two-character sequences backslash-n and backslash-t, turning them
            // into real newline and tab characters.
            String cleanOutput = text.replace("\\n", "\n");
            cleanOutput = cleanOutput.replace("\\t", "\t");
            changelog.changelogText = "Change Log:\n\n" + cleanOutput;
            Message.setSize(500, 600);
            Message.open(changelog.changelogText);

        } catch (Exception e) {
            UI.index = 0;
            WindowManager.window.setWindowSize(1280, 720);
            Core.banner("Failed to get changelog.\t\tPlease try again");
        }
    }
}
