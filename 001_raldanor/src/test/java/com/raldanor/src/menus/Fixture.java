package com.raldanor.src.menus;

import com.raldanor.core.tools.Fs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** What the launcher's tests set up around the program: its home, a saved login, ownership. */
final class Fixture {

	/** Gives the program an empty home of its own; returns its data folder. */
	static File home(String name) {
		File home = new File("homes/" + name).getAbsoluteFile();
		Fs.deleteFolder(home);
		System.setProperty("user.home", home.getPath());
		return new File(home, "Lumonality/arizotazcore/");
	}

	/** Saves a login as the launcher saves it: session id, key and token. */
	static void saveLogin(File data, String... session) throws Exception {
		data.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(data, "acc")))) {
			out.writeObject(session);
		}
	}

	/** Marks apps owned by the user at the stand-in, as only a test may. */
	static void own(String user, String... apps) throws Exception {
		Path owned = Paths.get(System.getProperty("stubs.data"), "owned", user);
		Files.createDirectories(owned.getParent());
		Files.writeString(owned, String.join("\n", apps));
	}

	/** The addresses the browser was asked to open (the test's xdg-open records them). */
	static String opened() {
		return read(new File("opened"));
	}

	/** A file's text; "" while it is missing or cannot be read. */
	static String read(File file) {
		try {
			return file.exists() ? Files.readString(file.toPath()) : "";
		} catch (Exception e) {
			return "";
		}
	}
}
