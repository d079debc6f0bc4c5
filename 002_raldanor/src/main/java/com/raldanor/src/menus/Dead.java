/*
 * Shown when a run ends: on wake it loads the stored best wave and saves Game.level over it when
 * higher, and each render draws the result text and a button back to the main menu. The best score
 * is kept as plain text in a file named sc under the launcher's per-application data folder.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Engine;
import com.raldanor.src.Game;
import com.raldanor.src.UI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class Dead extends Menu {
    public Button back = new Button();
    int bestWave = 0;
    @Override
    public void onWake() {
        super.onWake();
        Engine.renderGameBehindUI = true;
        Engine.tickGameBehindUI = true;
        try {
            // All lines are joined and then parsed; a missing file or non-numeric text throws, the
            // exception is swallowed, and bestWave keeps its prior value, which is 0 on the first
            // wake.
            File myObj = new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/sc");
            Scanner myReader = new Scanner(myObj);
            String data = "";
            while (myReader.hasNextLine()) {
                data+=myReader.nextLine();
            }
            bestWave = Integer.parseInt(data);
            myReader.close();
        } catch (Exception e) {}
        // Example: with 12 stored, level 15 writes 15 and shows 15, while level 10 writes nothing
        // and shows 12.
        if(Game.level > bestWave){
            try {
                // The folder is created first so that FileWriter can open the file when the folder
                // does not yet exist.
                new File(Options.homePATH + "Launcher/appData/" + Options.applicationID).mkdirs();
                FileWriter myWriter = new FileWriter(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/sc");
                myWriter.write(String.valueOf(Game.level));
                myWriter.close();
                bestWave = Game.level;
            } catch (IOException e) {
                Core.banner("Failed to save score");
            }
        }
    }
    @Override
    public void render() {
        super.render();
        back.Set("Back to Main", (0), (int)-Options.scl*2,(int)Options.scl*8, (int)Options.scl*1);
        back.Render();
        // This sets the same UI.index as the Back button in Modes.
        if(back.IsClicked()){
            UI.index = 1;
        }
        RenderObjects.setColor(0);
        RenderObjects.setColor(255);
        Text.render("The walls have Fallen", (0), (Options.scl * 3), Options.scl, 100, Text.center);
        Text.render("Current Wave: " + Game.level, (0),  (Options.scl * 2), Options.scl/2f, 100, Text.center);
        Text.render("Best Wave: " + bestWave, (0),  (Options.scl * 1.5f), Options.scl/2f, 100, Text.center);
    }
}
