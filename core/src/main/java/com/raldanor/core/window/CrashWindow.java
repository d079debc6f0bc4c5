package com.raldanor.core.window;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Shows the crash log to the user in a message box and returns when it is dismissed.
 */
public class CrashWindow {
	public CrashWindow(String log) {
		try {
			// The dialog tools refuse quotes, so they are swapped for plain apostrophes.
			TinyFileDialogs.tinyfd_messageBox("The application crashed", log.replace('"', '\'').replace('\'', '`'), "ok", "error", true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
