/*
 * Shows the detail panel for the application whose ID is in applicationID, drawn inside the area
 * and translation that Library sets up before each call. A change of ID is detected each frame and
 * starts an AppLoader thread. Each frame reads serverResponse: text starting with "{" is parsed as
 * JSON and laid out as banner, title bar, action button, description and media boxes, while any
 * other text is shown as a status line. Layout runs top-down with one drawY cursor that the scroll
 * offset shifts.
 */
package com.raldanor.src.menus;

import com.raldanor.core.window.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.tools.Web;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Application;

import java.io.File;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class App extends Menu {

    /**
     * Set from outside; Library writes it when a row in its list is clicked.
     */
    public static String applicationID = "";
    /**
     * Holds the ID seen on the previous frame; Wake clears it so the next Render counts as a
     * change and reloads.
     */
    public static String lastApplicationID = "";

    /**
     * Holds either status text or the JSON payload; only its first character decides which branch
     * Render takes.
     */
    public static String serverResponse = "";

    /**
     * Static and set on the first parsed frame, after which this class does not request the icon
     * and banner again.
     */
    public static boolean loaded = false;

    public static Button download = new Button();
    public static Button view = new Button();

    /**
     * File name joined to the app's install folder; when that file exists the main button reads
     * "Launch".
     */
    public static String mainFile = "";

    /**
     * Horizontal centre of the panel; drawY is the vertical cursor that each section moves further
     * down.
     */
    public float drawX = 0f;
    public float drawY = 0f;
    /**
     * Mouse wheel total, kept at or below zero by the clamp at the end of Render; subtracting it
     * from drawY moves the content up.
     */
    public float scrollY = 0f;

    /**
     * While false, the main button always reads "View on Web" and opens the app's page instead of
     * running anything.
     */
    public boolean owns = false;

    /**
     * Panel size, written by Library before each Render.
     */
    public static float screenWidth = 0f;
    public static float screenHeight = 0f;

    public void Wake() {
        lastApplicationID = "";
        owns = false;
        scrollY = 0f;
    }

    public void Render() {
        float screenPadding = 30f;

        // A new ID clears ownership, shows a loading title and message, then starts the loader on
        // its own thread so the frame is not blocked.
        if (applicationID != lastApplicationID) {
            owns = false;
            WindowManager.window.setTitle("Loading");
            serverResponse = "Finding Server Data";
            new Thread(new AppLoader(this)).start();
        }

        // Recorded right after the check so the loader starts only once for each change.
        lastApplicationID = applicationID;

        // The background is drawn before the empty check, so frames still waiting on data show a
        // plain grey panel.
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0, 0, screenWidth, screenHeight, 0);

        JSONParser jsonParser = new JSONParser();
        JSONObject jsonObject = null;

        if (serverResponse == "") {
            return;
        }

        if (String.valueOf(serverResponse.charAt(0)).equals("{")) {
            try {
                jsonObject = (JSONObject) jsonParser.parse(serverResponse);
            }catch(ParseException parseEXC) {
                // Overwriting the response makes later frames take the status branch, because the
                // new text does not start with "{".
                serverResponse = "Failed to parse data from server";
                return;
            }

            if (loaded == false) {
                loaded = true;
                String icon = (String) jsonObject.get("icon");
                String bannerArt = (String) jsonObject.get("bannerArt");

                // Texture keys are built from the ID, for example "launcher_abc_icon"; the URL is
                // the host plus the path from the JSON.
                Texture.urlToMap("launcher_" + applicationID + "_icon", "https://launcher.example" + icon);
                Texture.urlToMap("launcher_" + applicationID + "_banner", "https://launcher.example" + bannerArt);
            }

            // Scrolls only while the mouse is over the panel. The mouse is shifted by the
            // translation and its y is flipped, so with a panel 800 wide and translateX 500, x
            // from 100 to 900 counts.
            if (Mouse.x - Options.translateX > -screenWidth / 2 && Mouse.x - Options.translateX < screenWidth / 2) {
                if (-Mouse.y + Options.heightOfScreen - Options.translateY > -screenHeight / 2 && -Mouse.y + Options.heightOfScreen - Options.translateY < screenHeight / 2) {
                    scrollY += Mouse.mouseScrollY;
                }
            }

            // Starts at the panel's top edge; a scrollY of -100 lifts everything by 100.
            drawY = (screenHeight / 2) - scrollY;

            drawY -= Options.scl * screenPadding / 4;

            RenderObjects.setColor(255);

            RenderObjects.renderTextureInCenter = true;
            RenderObjects.allowStretch = false;
            // The banner keeps a 16:6 shape, so a panel 960 wide gives a banner 360 tall.
            RenderObjects.drawImage("launcher_" + applicationID + "_banner", drawX, drawY, screenWidth, screenWidth / 16 * 6, 0);

            RenderObjects.setColor(0, 0, 0, 100);
            RenderObjects.drawRect(drawX, drawY, screenWidth, screenWidth / 16 * 6, 0);

            RenderObjects.setColor(255);
            RenderObjects.drawImage("launcher_" + applicationID + "_icon", drawX, drawY, Options.scl * 8, Options.scl * 8, 0);

            // Moves from the banner's centre to its bottom edge, then half the bar height further
            // to reach the bar's centre.
            drawY -= (screenWidth / 16 * 6) / 2;

            RenderObjects.setColor(0);
            drawY -= (Options.scl * 3) / 2;
            RenderObjects.drawRect(drawX, drawY, screenWidth, Options.scl * 3, 0); //Draw box for menu area

            RenderObjects.setColor(255);

            Text.setColor(255);
            Text.render((String) jsonObject.get("name"), (drawX - screenWidth / 2) + (Options.scl), drawY + (Options.scl * 1.5f) / 2, Options.scl * 1.5f, 1000, Text.left);

            Text.render(applicationID, (drawX - screenWidth / 2) + (Options.scl), (drawY - Options.scl / 1.5f), Options.scl / 2, 1000, Text.left);

            String buttonText = "";

            // Install folder is homePATH/Launcher/app/<id>/; playType is only consulted when the
            // main file is not there.
            String appPath = Options.homePATH + "Launcher/" + "app/" + applicationID + "/";

            if (new File(appPath + mainFile).exists()) {
                buttonText = "Launch";
            }else {
                if (String.valueOf(jsonObject.get("playType")).equals("download")) {
                    buttonText = "Download";
                }

                if (String.valueOf(jsonObject.get("playType")).equals("web")) {
                    buttonText = "Open in Browser";
                }
            }

            // Runs after the label choice, so it overrides every other label. A missing file with
            // a playType other than "download" or "web" leaves the label empty.
            if (owns == false) {
                buttonText = "View on Web";
            }

            download.Set(buttonText, (drawX + screenWidth / 2) - Options.scl * 8, drawY, Options.scl * screenPadding / 2, Options.scl * 1.2f);
            download.Render();




            drawY -= Options.scl * 7;

            RenderObjects.setColor(255);
            RenderObjects.drawRect(drawX, drawY, screenWidth - Options.scl * 4, Options.scl * 8, 0);

            Text.setColor(0);
            // The wrap limit is the usable width divided by the text size: a width of 800 with scl
            // 30 gives (800 - 240) / 15 = 37.
            Text.render((String) jsonObject.get("description"), (drawX - (screenWidth - Options.scl * 8) / 2), drawY + (Options.scl * 3), (Options.scl / 2), (int) ((screenWidth - Options.scl*8)/ (Options.scl / 2)) , Text.left);

            drawY -= Options.scl * 6;

            // Two boxes side by side, each half the remaining width and half as tall as it is
            // wide.
            float media_width = (screenWidth - Options.scl * 6) / 2;
            float media_height = (screenWidth - Options.scl * 6) / 2 / 2;

            drawY -= (screenWidth - Options.scl * 6) / 2 / 4;

            RenderObjects.setColor(255);
            RenderObjects.drawRect((drawX - (media_width / 2)) - Options.scl, drawY, media_width, media_height, 0);

            RenderObjects.setColor(255);
            RenderObjects.drawRect((drawX + (media_width / 2)) + Options.scl, drawY, media_width, media_height, 0);

            view.Set("View on Web", (drawX - media_width / 2) - Options.scl, drawY + ((screenWidth - Options.scl * 6) / 2 / 8), media_width - Options.scl * 2, ((screenWidth - Options.scl * 6) / 2 / 16));
            view.Render();

            drawY -= media_width / 2;

            drawY -= Options.scl * 2;

            // Clicks are handled after both buttons have been laid out and drawn for this frame.
            if (view.IsClicked()) {
                Web.open("https://launcher.example/apps/?id=" + applicationID);
            }

            if (download.IsClicked()) {
                // Owners of web apps get the downloadLink in a browser; other owners run the app,
                // and the run call is told whether the main file is already there.
                if (owns == true) {

                    if (String.valueOf(jsonObject.get("playType")).equals("web")) {
                        Web.open((String) jsonObject.get("downloadLink"));
                    }else {
                        Application.run(applicationID, new File(appPath + mainFile).exists());
                    }

                }else {
                    Web.open("https://launcher.example/apps/?id=" + applicationID);
                }
            }

            // The final drawY, which shows how far down the layout went, and 0 are passed as the
            // bounds for scrollY.
            scrollY = Tools.clampVar(scrollY, drawY, 0);

        }else {
            RenderObjects.setColor(255);
            Text.render(serverResponse, 0, 0, 12, 100, Text.center);
        }

    }

    public void Leave() {
    }
}
