/*
 * Login screen with a credentials form, a browser login option and account help links. Wake resets
 * the login flags and notes whether a saved account file exists. Render fixes the scale, lays out
 * all widgets around the centre, draws the background and logo, and accepts clicks only until a
 * login attempt starts. With a saved account, login runs by itself on the first Render.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.tools.Web;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.RoundButton;

import java.io.File;

public class LoginMenu extends Menu {

    /**
     * True when the account file exists in the home folder, checked once in Wake.
     */
    private boolean hasSavedAccount = false;

    /**
     * Stops the buttons from acting again and the worker threads from starting again once an
     * attempt is under way.
     */
    private boolean loginStarted = false;

    public Button openLogin = new RoundButton();

    public InputField username = new InputField();
    public InputField password = new InputField();

    public Button basicLogin = new RoundButton();

    public Button needAccount = new RoundButton();
    public Button forgotPassword = new RoundButton();

    public void Wake() {
        IsThisYou.show = true;
        Login.loggingIn = false;
        Login.loginFailed = false;

        hasSavedAccount = false;
        loginStarted = false;

        WindowManager.window.setWindowSize(1000, 562);
        WindowManager.window.setTitle("Login");

        if (new File(Options.homePATH + "acc").exists()) {
            hasSavedAccount = true;
        }


        username.PlaceHolder("Username or Email");
        password.PlaceHolder("Password");
        password.HideInput(true);

        Login.loginStatus = "Please Login";
    }

    public void Render() {

        // Options.scl is shared and is forced to 30 on every frame, so all sizes below are
        // multiples of 30 pixels.
        Options.scl = 30;

        RenderObjects.setColor(255,255,255);

        openLogin.Set("Open Login in Browser", 0, -Options.scl * 6, Options.scl * 12, Options.scl / 1.5f);

        username.Set(0, Options.scl * 2, Options.scl * 12, Options.scl / 1.1f);
        password.Set(0, 0, Options.scl * 12, Options.scl / 1.1f);

        basicLogin.Set("Login", 0, -Options.scl * 2, Options.scl * 12, Options.scl / 1.1f);

        needAccount.Set("Need Account?", -Options.scl * 3, -Options.scl * 4, Options.scl * 6, Options.scl / 1.8f);
        forgotPassword.Set("Forgot Password", Options.scl * 3, -Options.scl * 4, Options.scl * 6, Options.scl / 1.8f);


        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;

            // The background is as tall as the screen and keeps its aspect ratio: a 2000x1000
            // texture on a 562-tall screen is drawn 1124 wide. Any error, such as the texture not
            // being loaded yet, skips it.
            RenderObjects.drawImage("staiduhar_beach", 0, 0, Options.heightOfScreen / Texture.textures.get("staiduhar_beach").height * Texture.textures.get("staiduhar_beach").width, Options.heightOfScreen, 0);
        }catch(Exception e) {

        }

        RenderObjects.setColor(255, 255, 255, 100);
        // Translucent white rounded panel, 15 by 10 scl, behind the form.
        RenderObjects.drawRoundedRect(0, 0, 0, Options.scl * 15, Options.scl * 10, 10, 2);


        RenderObjects.setColor(255);

        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;

            float logoHeight = Options.scl * 4;
            // The logo is 4 scl tall and its width follows the texture's aspect ratio.
            float logoWidth = logoHeight / Texture.textures.get("raldanor").height * Texture.textures.get("raldanor").width;

            RenderObjects.drawImage("raldanor", 0, Options.heightOfScreen / 2 - Options.scl - logoHeight / 2, logoWidth, logoHeight, 0);

        }catch(Exception e) {

        }

        RenderObjects.setColor(0);
        Text.setColor(0);
        // The wrap limit is the panel width over text size: 450 / (30 / 1.3) gives 19 characters.
        Text.render(Login.loginStatus, 0, Options.scl * 4, Options.scl / 1.5f, (int) ((Options.scl * 15) / (Options.scl / 1.3f)), Text.center);

        needAccount.Render();
        forgotPassword.Render();

        basicLogin.Render();
        username.Render();
        password.Render();


        RenderObjects.setColor(0);
        // Black bar one scl tall along the top edge.
        RenderObjects.drawRect(0, Options.heightOfScreen / 2 - Options.scl / 2, Options.widthOfScreen, Options.scl, 0);

        if (loginStarted == false) {
            if (basicLogin.IsClicked()) {
                loginStarted = true;

                // One thread runs the form login and a second watches its status, both started
                // once because loginStarted is set first.
                new Thread(new BasicLoginTask(this)).start();
                new Thread(new LoginStatusWatcher(this)).start();
            }

            // The browser login button is drawn only here, so it disappears once an attempt
            // starts.
            openLogin.Render();
            if (openLogin.IsClicked()) {
                // The flag is set before login() so the account loader sees that the browser route
                // was chosen.
                Login.openInWeb = true;
                login();
            }


            if (needAccount.IsClicked()) {
                Web.open("https://launcher.example/account/?menu=need");
            }

            if (forgotPassword.IsClicked()) {
                Web.open("https://launcher.example/account/?menu=forgot");
            }


        }

        if (hasSavedAccount == true && loginStarted == false) {
            login();
        }
    }

    /**
     * Marks the attempt as started, clears any stored key and id, then loads the account on a
     * separate thread.
     */
    public void login() {
        loginStarted = true;
        Login.key = "";
        Login.id = "";

        new Thread(new AccountLoader(this)).start();
    }

    public void Leave() {
    }
}
