package com.raldanor.src;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.nautilus.Cloud;
import com.raldanor.core.ui.Button;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.src.screens.Cal;
import com.raldanor.src.screens.ClassSelection;
import com.raldanor.src.screens.CloudDir;
import com.raldanor.src.screens.MainMenu;

/**
 * index picks the screen: 0 main menu, 20 month view, 21 a day's plan, 50 cloud files.
 */
public class UI extends com.raldanor.core.struc.UI {

	/**
	 * Set while a calendar is open: an Upload button then sends it to the cloud.
	 */
	public static boolean showUpload = false;

	Button upload = new Button();

	public UI() {
		menus.put(0, new MainMenu());
		menus.put(20, new Cal());
		menus.put(21, new ClassSelection());
		menus.put(50, new CloudDir());
	}

	@Override
	public void render() {
		// escape key: back to the main menu
		if (index != 0 && KeyboardInput.isPressed(GLFW_KEY_ESCAPE)) index = 0;

		super.render();

		if (showUpload) {
			Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
			upload.Set("Upload", 0, (Options.heightOfScreen/2) - (Options.scl*2.5f), Options.scl*6, Options.scl);
			upload.Render();
			if (upload.IsClicked()) {
				Data.save();
				try {
					Core.banner(Cloud.Upload(Data.file().getPath()));
				} catch (Exception e) {
					Core.banner("[CLOUD] Upload failed: " + e.getMessage());
				}
			}
		}
	}
}
