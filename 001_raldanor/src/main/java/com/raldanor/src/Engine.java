package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;

public class Engine {

	public static String ApplicationHome = "";
	public static String WorldPath = "";

	public void start() {
		Texture.loadAllTextures();

		if (System.getProperty("version") == null) {
			UI.index = 60;
		}
		
		LauncherOptions.Load();
	}

	public void tick() {
		Options.scl = Options.widthOfScreen / 60;

		Options.widthOfScreen = ((Window) WindowManager.windows.get(WindowManager.MainWindow)).width;
		Options.heightOfScreen = ((Window) WindowManager.windows.get(WindowManager.MainWindow)).height;

	}

	public void render() {

		Options.setTranslate(0, 0);
		UI.render();
	}
}
