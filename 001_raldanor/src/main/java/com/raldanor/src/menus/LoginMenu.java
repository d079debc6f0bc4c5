package com.raldanor.src.menus;

import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.Web;
import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.RoundButton;

import java.io.File;

public class LoginMenu extends Menu {

    private boolean hasSavedAccount = false;

    private boolean loginStarted = false;

    public Button openLogin = new RoundButton();

    public InputField username = new InputField();
    public InputField password = new InputField();

    public Button basicLogin = new RoundButton();

    public Button needAccount = new RoundButton();
    public Button forgotPassword = new RoundButton();

    public void wake() {
        // Clears all login state so a return to this menu starts from the form.
        IsThisYou.show = true;
        Login.loggingIn = false;
        Login.loginFailed = false;

        hasSavedAccount = false;
        loginStarted = false;

        WindowManager.windows.get(WindowManager.MainWindow).setWindowSize(1000, 562);
        WindowManager.windows.get(WindowManager.MainWindow).setTitle("Login");

        // The presence of this file alone makes the first render start a login.
        if (new File(Options.homePATH + "acc").exists()) {
            hasSavedAccount = true;
        }


        username.placeHolder = "Username or Email";
        password.placeHolder = "Password";
        password.hideInput = true;

        Login.loginStatus = "Please Login";
    }

    public void render() {

        // The scale is fixed at 30 on every frame, overriding the shared value this layout depends
        // on.
        Options.scl = 30;

        RenderObjects.setColor(255,255,255);

        openLogin.set("Open Login in Browser", 0, -Options.scl * 6, Options.scl * 12, Options.scl / 1.5f);

        username.set(0, Options.scl * 2, Options.scl * 12, Options.scl / 1.1f);
        password.set(0, 0, Options.scl * 12, Options.scl / 1.1f);

        basicLogin.set("Login", 0, -Options.scl * 2, Options.scl * 12, Options.scl / 1.1f);

        needAccount.set("Need Account?", -Options.scl * 3, -Options.scl * 4, Options.scl * 6, Options.scl / 1.8f);
        forgotPassword.set("Forgot Password", Options.scl * 3, -Options.scl * 4, Options.scl * 6, Options.scl / 1.8f);


        // A missing texture throws here and is skipped, so the form still draws; the width keeps
        // the image's aspect at full screen height.
        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;

            RenderObjects.drawImage("staiduhar_beach", 0, 0, Options.heightOfScreen / Texture.textures.get("staiduhar_beach").height * Texture.textures.get("staiduhar_beach").width, Options.heightOfScreen, 0);
        }catch(Exception e) {

        }

        RenderObjects.setColor(255, 255, 255, 100);
        RenderObjects.drawRoundedRect(0, 0, 0, Options.scl * 15, Options.scl * 10, 10, 2);


        RenderObjects.setColor(255);

        try {
            RenderObjects.allowStretch = true;
            RenderObjects.renderTextureInCenter = false;

            float logoHeight = Options.scl * 4;
            float logoWidth = logoHeight / Texture.textures.get("raldanor").height * Texture.textures.get("raldanor").width;

            RenderObjects.drawImage("raldanor", 0, Options.heightOfScreen / 2 - Options.scl - logoHeight / 2, logoWidth, logoHeight, 0);

        }catch(Exception e) {

        }

        RenderObjects.setColor(0);
        Text.setColor(0);
        // The wrap limit is in characters: box width over a text size of scl / 1.3.
        Text.render(Login.loginStatus, 0, Options.scl * 4, Options.scl / 1.5f, (int) ((Options.scl * 15) / (Options.scl / 1.3f)), Text.center);

        needAccount.render();
        forgotPassword.render();

        basicLogin.render();
        username.render();
        password.render();


        RenderObjects.setColor(0);
        RenderObjects.drawRect(0, Options.heightOfScreen / 2 - Options.scl / 2, Options.widthOfScreen, Options.scl, 0);

        // The form buttons respond only until a login starts; a basic login starts both the task
        // and its status watcher.
        if (loginStarted == false) {
            if (basicLogin.isClicked()) {
                loginStarted = true;

                new Thread(new BasicLoginTask(this)).start();
                new Thread(new LoginStatusWatcher(this)).start();
            }

            openLogin.render();
            if (openLogin.isClicked()) {
                Login.openInWeb = true;
                login();
            }


            if (needAccount.isClicked()) {
                Web.open("https://launcher.example/account/?menu=need");
            }

            if (forgotPassword.isClicked()) {
                Web.open("https://launcher.example/account/?menu=forgot");
            }


        }

        // A saved account logs in on the first frame; login() sets loginStarted, so it runs once.
        if (hasSavedAccount == true && loginStarted == false) {
            login();
        }
    }

    /**
     * Key and id are cleared before the task starts so values from an earlier login are not used.
     */
    public void login() {
        loginStarted = true;
        Login.key = "";
        Login.id = "";

        new Thread(new LoginTask(this)).start();
    }

}
