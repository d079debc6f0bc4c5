/*
 * Shows an "Is this you?" prompt with the account's profile picture, two lines from
 * Account.accountDetails and Yes/No buttons, and passes the answer to another thread. isYou runs
 * on a waiting thread: it sets Core.ui to 10 and polls the static confirm flag, which Render sets
 * from the render thread when a button is clicked, then reads isThisYou. Wake clears a leftover
 * confirm and requests the profile picture before the menu is rendered.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.window.Window;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.ui.Button;

public class IsThisYou extends Menu {

	public static boolean isThisYou = false;
	/**
	 * Volatile because Render writes it on one thread while isYou spins on it on another;
	 * isThisYou is written first, so once the waiter sees confirm set it also sees the answer.
	 */
	public static volatile boolean confirm = false;
	public static boolean show = true;
	public static float width = 0;
	public static float height = 0;

	public void Wake() {
		confirm = false;
		if (Account.accountDetails[6] != null && Texture.textures.get(Account.accountDetails[6] + "_profilePicture") == null) {
			Texture.urlToMap(Account.accountDetails[6] + "_profilePicture", Account.accountDetails[8]);
		}
	}

	public void Render() {

		Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen / 2);
		if (width == 0) {
			width = Options.widthOfScreen;
		}
		if (height == 0) {
			height = Options.heightOfScreen;
		}
		WindowManager.window.setWindowSize(500, 600);
		RenderObjects.setColor(255);

		try {
			RenderObjects.allowStretch = true;
			RenderObjects.renderTextureInCenter = false;
			RenderObjects.drawImage("staiduhar_beach", 0, 0, Options.heightOfScreen / Texture.textures.get("staiduhar_beach").height * Texture.textures.get("staiduhar_beach").width, Options.heightOfScreen, 0);
		} catch (java.lang.Exception e) {
		}

		RenderObjects.setColor(255, 255, 255, 100);
		RenderObjects.drawRoundedRect(0, 0, 0, 380, 560, 10, 2);

		RenderObjects.setColor(255);
		RenderObjects.drawImage(Account.accountDetails[6] + "_profilePicture", 0, 90, 340, 340, 0);

		Text.setColor(0);
		Text.render("Is this you?", 0, -100, 18, 100, Text.center);

		Text.setColor(0);

		if (Account.accountDetails[7] != null) {
			Text.render(Account.accountDetails[7], 0, -121, 14, 100, Text.center);
		}
		if (Account.accountDetails[6] != null) {
			Text.render(Account.accountDetails[6], 0, -135, 10, 100, Text.center);
		}
		// One Button serves both choices, so each Set, Render and IsClicked sequence finishes
		// before the next Set reconfigures it; Yes sets isThisYou, No clears it, and both set
		// confirm.
		Button button = new Button();
		button.Set("Yes", 0, -197, 340, 21);
		button.Render();
		if (button.IsClicked()) {
			isThisYou = true;
			confirm = true;
		}
		button.Set("No", 0, -239, 340, 21);
		button.Render();
		if (button.IsClicked()) {
			isThisYou = false;
			confirm = true;
		}

		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}

	public static boolean isYou() {

		// Answers true without prompting when show is false or any session property exists;
		// Application.java passes all three to a forked app, so a launched child never asks.
		// Otherwise the caller is blocked, checking every 500 ms with no timeout.
		if (show && System.getProperty("sessionid") == null && System.getProperty("sessionkey") == null && System.getProperty("sessiontoken") == null) {
			Core.ui = 10;

			while (confirm == false) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
			boolean isIt = isThisYou;
			confirm = false;
			return isIt;
		} else {
			confirm = false;
			return true;
		}
	}

	public void Leave() {
	}
}
