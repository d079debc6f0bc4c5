/*
 * Picks and draws one menu per frame from the static index. When index differs from lastIndex, the
 * new menu's Wake runs once before its first Render, and the navigation panel is switched on for
 * every menu except the login menu at index 1. Code elsewhere changes screens by assigning index,
 * and the change takes effect on the next render call.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.menus.App;
import com.raldanor.src.menus.AutoLaunch;
import com.raldanor.src.menus.ChangeLog;
import com.raldanor.src.menus.Home;
import com.raldanor.src.menus.Library;
import com.raldanor.src.menus.LoginMenu;
import com.raldanor.src.menus.NavMenu;
import com.raldanor.src.menus.Portal;
import com.raldanor.src.menus.Settings;
import com.raldanor.src.menus.Signout;
import com.raldanor.src.menus.Store;
import com.raldanor.src.menus.UpdateBoot;

public class UI {

	public static int index = 1;
	/**
	 * Starting at -1 makes the first render count as a change, so the initial menu is woken.
	 */
	public static int lastIndex = -1;

	public static Menu home = new Home();
	public static Menu login = new LoginMenu();
	public static Menu library = new Library();
	public static Menu store = new Store();
	public static Menu settings = new Settings();
	public static Menu app = new App();
	public static Menu autoLaunch = new AutoLaunch();
	public static Menu changelog = new ChangeLog();
	public static Menu signout = new Signout();
	public static Menu update = new UpdateBoot();
	public static Menu updatePortal = new Portal();

	public static boolean nav = false;

	private static Button backButton = new Button();

	public static boolean render() {
		// Repositioned every frame so it follows the current screen size; it is drawn only in the
		// default case.
		backButton.Set("To Main Menu", -Options.widthOfScreen / 2 + 120, Options.heightOfScreen / 2 - 40,
				200, 18);

		boolean shift = false;

		if (index != lastIndex) {
			lastIndex = index;
			shift = true;
			UI.nav = true;

			if (index == 1) {
				UI.nav = false;
			}
		}

		Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen / 2);
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);

		Text.setColor(255);

		RenderObjects.setColor(255);

		switch (index) {
			case 0:
				if (shift) {
					home.Wake();
				}
				home.Render();
				break;

			case 1:
				if (shift) {
					login.Wake();
				}
				login.Render();
				break;

			case 2:
				if (shift) {
					changelog.Wake();
				}
				changelog.Render();
				break;

			case 3:
				if (shift) {
					signout.Wake();
				}
				signout.Render();
				break;

			case 10:
				if (shift) {
					library.Wake();
				}
				library.Render();
				break;

			case 11:
				if (shift) {
					app.Wake();
				}
				// App receives the current screen size every frame before it renders.
				App.screenWidth = Options.widthOfScreen;
				App.screenHeight = Options.heightOfScreen;
				app.Render();
				break;

			case 12:
				if (shift) {
					autoLaunch.Wake();
				}
				autoLaunch.Render();
				break;

			case 13:
				if (shift) {
					settings.Wake();
				}
				settings.Render();
				break;
			case 30:
				if (shift) {
					store.Wake();
				}
				store.Render();
				break;

			case 60:
				if (shift) {
					update.Wake();
				}
				update.Render();
				break;

			case 100:
				if (shift) {
					updatePortal.Wake();
				}
				updatePortal.Render();
				break;

			// Indices with no menu, such as 4 or 50, show a message and the back button instead.
			default:
				Text.render("UI Menu has no value", -Options.widthOfScreen / 2 + 10,
						Options.heightOfScreen / 2 - 10, 12, 100, Text.left);

				backButton.Render();
				break;
		}

		Options.setTranslate((int) Options.widthOfScreen / 2, (int) Options.heightOfScreen / 2);

		// Back Navigation Panel
		if (UI.nav == true) {
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, 0, 0, 0, 0);
			RenderObjects.setColor(240, 240, 240, 200);
			NavMenu.render();
		}

		// The click is checked after the switch on every frame; setting index to 0 wakes the home
		// menu on the next call.
		if (backButton.IsClicked()) {
			index = 0;
		}

		return true;
	}
}
