/*
 * Installs and then launches one app on its own thread. It first checks that the account owns the
 * app, then downloads the app's requirements JSON and checks that its "supported" text contains
 * the current platform. If the cached version file is missing or differs from the JSON "version",
 * the app folder is wiped and rebuilt. It then runs the platform's preDownload commands and
 * fetches libraries, game files and assets for the platform section and then the "all" section.
 * Finally it runs postDownload commands when the executable is absent and hands off by "type".
 * Each return path and the outer catch reset Application.JobRunning.
 */
package com.raldanor.src;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.Fs;
import com.raldanor.core.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds the app name, which is used in URLs and paths, and the debug flag passed on to the launch
 * helpers.
 */
final class AppInstaller implements Runnable {
	private String appName;
	private boolean debug;

	AppInstaller(String appName, boolean debug) {
		this.appName = appName;
		this.debug = debug;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// Checked before any disk or network work, so an unowned app leaves no folder behind.
		if (!Account.ownsApp(this.appName)) {
			Options.console("User does not own " + this.appName);
			Core.banner("You do not own this application");
			Application.JobRunning = false;
			return;
		}

		try {
			String PATH = Options.homePATH + "Launcher/";
			String appPath = PATH + "app/" + this.appName + "/";
			File appDir = new File(appPath);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}

			// The constructor is used only for its download, which writes the requirements file
			// into the app folder. The file is then read back with its lines joined without
			// separators, which leaves the JSON unchanged.
			new Download("https://launcher.example/libs/reqs/" + this.appName + ".json",
					appPath + this.appName + "_req.json");
			File reqFile = new File(appPath + this.appName + "_req.json");
			Scanner sc = new Scanner(reqFile);

			String line = "";
			while (sc.hasNextLine()) {
				line += sc.nextLine();
			}
			sc.close();
			JSONObject joConfig = (JSONObject) new JSONParser().parse(line);
			// This is a substring test on a string field. A missing "supported" key throws and
			// ends in the outer catch.
			if (!((String) joConfig.get("supported")).contains(Core.platform)) {
				Options.console("This game is not supported on your platform");
				Core.banner("This game is not supported on your platform");
				Application.JobRunning = false;
				return;
			}

			// A missing or unreadable version file lands in the catch, so the app counts as out of
			// date.
			boolean update = false;
			try {
				File versionFile = new File(appPath + "version");

				sc = new Scanner(versionFile);
				line = "";
				while (sc.hasNextLine()) {
					line += sc.nextLine();
				}
				sc.close();
				if (!line.equals(joConfig.get("version"))) {
					update = true;
				}
			} catch (Exception e) {
				Options.console("---Failed to find Cache Time Stamp");
				e.printStackTrace();
				update = true;
			}
			// Deleting the folder also removes the requirements file just downloaded, so it is
			// rewritten from the parsed object.
			if (update) {
				if (appDir.exists()) {
					Fs.deleteFolder(appDir);
				}
				appDir.mkdirs();
				try {
					FileWriter file = new FileWriter(appPath + this.appName + "_req.json");
					file.write(joConfig.toJSONString());
					file.close();
				} catch (IOException io) {
				}
			}

			// The platform section must exist, or this cast-and-get throws into the outer catch.
			if (((JSONObject) joConfig.get(Core.platform)).get("commands") != null) {
				JSONObject platformConfig = (JSONObject) joConfig.get(Core.platform);
				JSONObject commands = (JSONObject) platformConfig.get("commands");
				JSONArray cmds = (JSONArray) commands.get("preDownload");
				// Each command is split on single spaces, so no argument may contain a space.
				// Commands run one at a time in the app folder, with stderr shown live and stdout
				// printed once the process closes it.
				for (int b = 0; cmds != null && b < cmds.size(); b++) {
					String cmd = String.valueOf(cmds.get(b));
					System.out.println(cmd);
					ProcessBuilder prc = new ProcessBuilder(cmd.split(" "));

					prc.directory(new File(appPath));
					prc.redirectError(ProcessBuilder.Redirect.INHERIT);
					Process p = prc.start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					StringBuilder sb = new StringBuilder();

					while ((line = reader.readLine()) != null) {
						sb.append(line);
						sb.append(System.getProperty("line.separator"));
					}
					reader.close();

					System.out.println(sb.toString());
				}
			}
			// Three passes are made. Each pass starts one MashDownload thread per array entry,
			// passing the index and the whole array, then polls Download.inProgress once a second.
			int masterLoop = 3;
			while (masterLoop > 0) {
				--masterLoop;
				JSONArray libs;
				if ((libs = (JSONArray) ((JSONObject) joConfig.get(Core.platform)).get("libraries")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						// Libraries go to the shared java bin folder under the home path, not the
						// app folder.
						new Thread(new MashDownload(i, libs, Options.homePATH + "assets/bin/java/")).start();
					}
				}
				if ((libs = (JSONArray) ((JSONObject) joConfig.get(Core.platform)).get("game")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						new Thread(new MashDownload(i, libs, appPath)).start();
					}
				}
				if ((libs = (JSONArray) ((JSONObject) joConfig.get(Core.platform)).get("assets")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						new Thread(new MashDownload(i, libs, appPath + "assets/")).start();
					}
				}
				while (Download.inProgress) {
					Thread.sleep(1000L);
				}
			}
			// These are the same three passes for the "all" section, which must also exist.
			masterLoop = 3;
			while (masterLoop > 0) {
				--masterLoop;
				JSONArray libs;
				if ((libs = (JSONArray) ((JSONObject) joConfig.get("all")).get("libraries")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						new Thread(new MashDownload(i, libs, Options.homePATH + "assets/bin/java/")).start();
					}
				}
				if ((libs = (JSONArray) ((JSONObject) joConfig.get("all")).get("game")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						new Thread(new MashDownload(i, libs, appPath)).start();
					}
				}
				if ((libs = (JSONArray) ((JSONObject) joConfig.get("all")).get("assets")) != null) {
					for (int i = 0; i < libs.size(); i++) {
						new Thread(new MashDownload(i, libs, appPath + "assets/")).start();
					}
				}
				while (Download.inProgress) {
					Thread.sleep(1000L);
				}
			}

			// This final wait catches downloads from the last pass that are still running.
			Thread.sleep(2000L);
			while (Download.inProgress) {
				Thread.sleep(1000L);
			}

			System.out.println("Commands -----------------");

			// execFile is relative to the app folder; for example, "bin/run" gives appPath +
			// "bin/run", and it defaults to main.jar.
			String filePath = appPath + "main.jar";
			if (((JSONObject)joConfig.get(Core.platform)).get("execFile") != null) {
				filePath = appPath+String.valueOf(((JSONObject)joConfig.get(Core.platform)).get("execFile"));
			}

			File checkIfPresent = new File(filePath);
			// postDownload commands run only when that executable is not yet on disk.
			if (!checkIfPresent.exists() && ((JSONObject) joConfig.get(Core.platform)).get("commands") != null) {
				JSONObject platformConfig = (JSONObject) joConfig.get(Core.platform);
				JSONObject commands = (JSONObject) platformConfig.get("commands");
				JSONArray cmds = (JSONArray) commands.get("postDownload");
				for (int b = 0; cmds != null && b < cmds.size(); b++) {
					String cmd = String.valueOf(cmds.get(b));
					System.out.println(cmd);
					ProcessBuilder prc = new ProcessBuilder(cmd.split(" "));
					prc.directory(new File(appPath));
					prc.redirectError(ProcessBuilder.Redirect.INHERIT);
					Process p = prc.start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					StringBuilder sb = new StringBuilder();

					while ((line = reader.readLine()) != null) {
						sb.append(line);
						sb.append(System.getProperty("line.separator"));
					}
					reader.close();

					System.out.println(sb.toString());
				}
			}
			// A missing "type" becomes the string "null", which like any unknown type falls
			// through to the banner.
			switch(String.valueOf(joConfig.get("type"))) {
				case "java":
					Application.java(appPath, joConfig, this.debug);
					Application.JobRunning = false;
					return;
				case "binary":
					Application.binary(appPath, joConfig, this.debug);
					Application.JobRunning = false;
					return;
			}
			Core.banner("The type of " + joConfig.get("type") + " does not have a process to follow");
			Application.JobRunning = false;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Core.banner("Something went wrong");
			Core.banner(e.toString());
			Application.JobRunning = false;
		}
	}
}
