package com.raldanor.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for an app of the store: the main class of the catalogue's app "tinyapp", which the
 * stand-in serves as that app's main.jar for the launcher to download and start. It says that it
 * ran, and with which session, on its output and in the file "ran" of its working folder.
 */
public final class TinyApp {
	public static void main(String[] args) throws IOException {
		String line = "tinyapp ran with session " + System.getProperty("sessionid", "");
		System.out.println(line);
		Files.writeString(Paths.get("ran"), line + "\n");
	}
}
