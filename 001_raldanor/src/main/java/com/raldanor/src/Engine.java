/*
 * Drives the launcher. start loads textures and saved options once and selects the update menu (UI
 * index 60) when no "version" system property is set; tick refreshes the screen size and render
 * draws the current UI menu.
 */
package com.raldanor.src;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.window.Window;
import com.raldanor.core.window.WindowManager;

public class Engine {

	public static String ApplicationHome = "";
	public static String WorldPath = "";

	public void start() {
		Texture.loadAllTextures();

		if (System.getProperty("version") == null) {
			UI.index = 60;
		}
		
		LauncherOptions.Load();
		Core.lastVersionPlayed = Options.get("lastVersionPlayed");
	}

	public void tick() {
		// scl is computed before the size refresh, so it uses the width from the previous tick.
		Options.scl = Options.widthOfScreen / 60;

		Options.widthOfScreen = WindowManager.window.Width();
		Options.heightOfScreen = WindowManager.window.Height();

	}

	public void render() {

		Options.setTranslate(0, 0);
		UI.render();
	}
}
