/*
 * Library menu that lists the user's owned applications in a left column and shows the App panel
 * for the selected one on the right. Wake resets the shared state and starts a UserDataFetcher
 * thread. Render parses ownedSoftware again on every frame and shows serverResponse until the text
 * looks like JSON. Each row is a clickable box that writes App.applicationID, which drives what
 * the right panel loads.
 */
package com.raldanor.src.menus;

import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.UI;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Library extends Menu {

    public static JSONParser parser = new JSONParser();
    public static String ownedSoftware = "";

    public static String serverResponse = "Finding Info";

    public static boolean loaded = false;

    /**
     * Wheel total for the list, kept at or below zero; subtracting it from row positions moves the
     * rows up.
     */
    private float scrollOffset = 0f;

    public void Wake() {
        WindowManager.window.setTitle("Application Library");

        loaded = false;
        ownedSoftware = "";
        serverResponse = "Finding Info";
        scrollOffset = 0f;

        new Thread(new UserDataFetcher(this)).start();
    }

    public void Render() {
        RenderObjects.setColor(0, 0, 0, 100);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);

        // Until the data starts with "{" or "[", only the status text is drawn and scrolling is
        // reset.
        if (ownedSoftware == "" || (!String.valueOf(ownedSoftware.charAt(0)).equals("{") && !String.valueOf(ownedSoftware.charAt(0)).equals("["))) {
            RenderObjects.setColor(255);
            Text.render(serverResponse, 0, 0, 12, 100, Text.center);
            scrollOffset = 0f;
            return;
        }

        JSONArray ownedSoftwareArray = null;
        JSONParser parser = new JSONParser();

        try {
            ownedSoftwareArray = (JSONArray) parser.parse(ownedSoftware);
        }catch(ParseException parseEXC) {
            parseEXC.printStackTrace();
            serverResponse = parseEXC.toString();
            scrollOffset = 0f;
            return;
        }

        RenderObjects.setColor(240);
        RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);


        int y = 0;

        // Rows are boxW tall and the column is six boxes wide: scl 30 gives boxW 60 and a 360-wide
        // column.
        float boxW = Options.scl * 2;
        float maxW = boxW * 6;

        float loop_text_offset =  boxW / 4;

        // Scroll input is taken only while the mouse is over the list column.
        if (Mouse.x > 0f && Mouse.x < maxW) {
            if (-Mouse.y + Options.heightOfScreen > 0f && -Mouse.y + Options.heightOfScreen < Options.heightOfScreen) {
                scrollOffset += Mouse.mouseScrollY;
            }
        }


        // Moves the origin to the first row near the top left.
        Options.setTranslate(Options.scl + boxW / 2, Options.heightOfScreen - Options.scl * 4);

        for (int i = 0; i < ownedSoftwareArray.size(); i++) {
            JSONObject data = (JSONObject) ownedSoftwareArray.get(i);

            // Icons are requested only on the first pass after Wake; loaded is set once the loop
            // ends.
            if (loaded == false) {
                String iconURL = "https://launcher.example" + data.get("icon");
                Texture.urlToMap("launcher_" + data.get("id") + "_icon", iconURL);
            }

            RenderObjects.setColor(255);
            RenderObjects.drawRect(boxW * 5, y - scrollOffset, boxW * 10, boxW, 0);

            RenderObjects.setColor(255);
            RenderObjects.drawImage("launcher_" + data.get("id") + "_icon", 0, y - scrollOffset, boxW, boxW, 0);

            Text.setColor(0);
            Text.render(String.valueOf(data.get("name")), boxW * 0.8f, y - scrollOffset + loop_text_offset / 2, loop_text_offset, 1000, Text.left);

            // A new invisible button is made for each row every frame, covering the row box and
            // catching clicks and hover.
            Button t = new InvisButton();
            t.Set("", boxW * 5 - boxW / 2, y - scrollOffset, boxW * 10, boxW);
            t.Render();


            if (t.IsClicked()) {
                App.applicationID = (String) data.get("id");
            }

            if (t.IsHovering()) {
                Mouse.hoverText = (String) data.get("name");
            }

            // Rows are 1.5 boxes apart, so y goes negative as the list grows.
            y-=(boxW * 1.5f); //Moves down one and a half boxes
        }

        loaded = true;

        // Now the list height: 10 rows at boxW 60 give 900.
        y = -y;

        // A list shorter than the screen minus a margin cannot scroll, so the offset is reset.
        if (y < Options.heightOfScreen - Options.scl * 5) {
            scrollOffset = 0f;
        }

        if (scrollOffset > 0) scrollOffset = 0;

        if (App.applicationID.equals("") == false) {
            // A new selection wakes App, and clearing its last ID makes App's next Render start
            // the loader.
            if (App.applicationID.equals(App.lastApplicationID) == false) {
                UI.app.Wake();
            }

            // The panel fills the width to the right of the column: a width of 1280 minus 360
            // leaves 920, centred at x 820.
            float panelWidth = Options.widthOfScreen - maxW;
            float panelHeight = Options.heightOfScreen;

            App.screenWidth = panelWidth;
            App.screenHeight = panelHeight;

            Options.setTranslate(maxW + panelWidth / 2, Options.heightOfScreen / 2);

            UI.app.Render();
        }else {
            float panelWidth = Options.widthOfScreen - maxW;
            float panelHeight = Options.heightOfScreen;

            Options.setTranslate(maxW + panelWidth / 2, Options.heightOfScreen / 2);

            RenderObjects.setColor(230);
            RenderObjects.drawRect(0, 0, panelWidth, panelHeight, 0);
        }

    }

    public void Leave() {
    }
}
