package com.raldanor.core.tools;

import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.menus.Link;

public class Web {
	/**
	 * Asks the user first, through the Link menu.
	 */
	public static void open(String url) {
		Link.url = url;
		Core.ui = 2;
	}

	/**
	 * Opens the page in the system's browser and closes the Link menu.
	 */
	public static void open(String url, boolean confirmed) {
		String[] command;
		switch (Core.Platform()) {
		case "windows":
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
			break;
		case "mac":
			command = new String[] { "open", url };
			break;
		default:
			command = new String[] { "xdg-open", url };
		}
		try {
			new ProcessBuilder(command).inheritIO().start();
			Analytics.Log("Opened " + url);
		} catch (Exception e) {
			Analytics.Error("Could not open " + url + ": " + e);
		}
		Link.url = "";
		Core.ui = 0;
	}
}
