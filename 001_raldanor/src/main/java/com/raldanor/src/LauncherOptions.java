/*
 * Sets keepWindowLauncherOpenOnBoot when the saved KeepOpenOnBoot option is anything other than
 * empty or "false".
 */
package com.raldanor.src;

import com.raldanor.core.Options;

public class LauncherOptions {
	public static boolean keepWindowLauncherOpenOnBoot = false;
	public static void Load() {
		if(!Options.get("KeepOpenOnBoot").equals("") && !Options.get("KeepOpenOnBoot").equals("false")) {
			keepWindowLauncherOpenOnBoot = true;
		}
	}
}
