/*
 * A launcher menu that shows a message fetched over HTTP over a portal background image, with two
 * buttons. Wake registers the image and loads the message. Render draws each frame, runs an
 * optional exit countdown in Timer, and handles clicks: "Download" starts a PortalInstaller thread
 * on Windows or Mac, otherwise opens a web page and arms the countdown; "Not Now" sets UI.index to
 * 0.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.struc.Time;
import com.raldanor.core.tools.Web;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.UI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Portal extends Menu {
    private String message = "Loading Message...";
    /**
     * -100 marks the countdown as unarmed; Render only decrements Timer when it differs from this
     * value.
     */
    public float Timer = -100;
    public void Wake() {
        Texture.urlToMap("portal", "https://appstore.example/assets/x/pages/launcher/window.png");
        try {
            URL url = new URL("https://launcher.appstore.example/closing.txt");
            URLConnection con = url.openConnection();
            HttpURLConnection http = (HttpURLConnection)con;
            http.setRequestMethod("GET");
            http.setDoOutput(true);
            http.connect();

            BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String inputLine;
            String newMessage = "";

            while ((inputLine = in.readLine()) != null) {
                newMessage += inputLine;
            }
            in.close();

            message = newMessage;
            // Lines are joined without separators, so a literal "/n" in the fetched text is the
            // only way to get a line break.
            message = message.replaceAll("/n", "\n");
            System.out.println(message);

        } catch (Exception e) {
            // On any failure, the exception text is shown in place of the message.
            message = e.toString();
            e.printStackTrace();
        }
    }
    public void Render() {
        if(Timer != -100) {
            // With Timer armed at 5, the process exits once the summed deltaTime reaches 5000.
            Timer -= Time.deltaTime / 1000f;
            if(Timer <= 0) {
                System.exit(0);
            }
        }
        // Any exception here, such as from a texture not yet loaded, skips the background for that
        // frame while the text and buttons still draw.
        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;
            // This keeps the image's aspect ratio, so an 800x400 image on a 600-high screen is
            // drawn 1200 wide.
            float newWidth = Options.heightOfScreen * Texture.textures.get("portal").width / Texture.textures.get("portal").height;
            RenderObjects.drawImage("portal", 0, 0, newWidth, Options.heightOfScreen, 0);
            RenderObjects.setColor(0, 0, 0, 150);
            RenderObjects.drawRect(0, 0, newWidth, Options.heightOfScreen, 0);
        } catch (Exception e) {}
        Text.setColor(255);
        Text.render(message, 0, Options.scl * 9, Options.scl / 1.5f, 60, Text.center);

        // Buttons are rebuilt every frame, and each click is checked right after that button
        // renders.
        Button b = new Button();
        b.Set("Download", 0, -Options.scl * 4, Options.scl * 15, Options.scl);
        b.Render();
        if(b.IsClicked()) {
            if(Core.Platform().equals("windows") || Core.Platform().equals("mac")) {
                // The installer runs on its own thread so the render loop keeps going.
                new Thread(new PortalInstaller(this)).start();
            } else {
                Web.open("https://appstore.example/portal", true);
                Timer = 5;
            }
        }

        b = new Button();
        b.Set("Not Now", 0, -Options.scl * 6, Options.scl * 15, Options.scl);
        b.Render();
        if(b.IsClicked()) {
            UI.index = 0;
        }
    }

    public void Leave() {
    }
}
