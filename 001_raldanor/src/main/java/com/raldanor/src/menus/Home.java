/*
 * Startup router that picks the first menu through UI.index. A version that differs from the last
 * one played goes to index 2. Otherwise, a pending boot file makes it launch that application
 * directly. With neither, it goes to the library at index 10.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.Options;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Application;
import com.raldanor.src.UI;

import java.io.File;
import java.util.Scanner;

public class Home extends Menu {

    public void Wake() {
        // Checked first, so a pending boot file waits until a Wake where the versions match.
        if (!Options.applicationVersion.equals(Core.lastVersionPlayed)) {
            UI.index = 2;
            return;
        }

        if (new File(Options.homePATH + "Launcher/tmp/applicationBootID").exists() == true) {
            try {
                File bootFile = new File(Options.homePATH + "Launcher/tmp/applicationBootID");
                Scanner reader = new Scanner(bootFile);
                String bootApp = "";

                while (reader.hasNextLine()) {
                    String data = reader.nextLine();
                    // Lines are joined with no separator, so a trailing newline never reaches the
                    // ID.
                    bootApp += data;
                }

                reader.close();

                // The file is deleted before launching, so each boot request is used once.
                Fs.ForceRemove(bootFile);
                UI.index = 12;
                Application.speedLaunch = true;
                Application.processText = "Launching Application...";
                Application.run(bootApp, true);
                return;
            }catch(Exception fileREaderEx) {
                // On any read or launch error it shows a banner and falls through to index 10.
                Core.banner("Failed to boot application");
            }

        }

        UI.index = 10;
    }

    public void Render() {
    }

    public void Leave() {
    }
}
