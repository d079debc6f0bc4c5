/*
 * Installs, updates and starts one app on the background thread that Application.run creates. It
 * downloads the app's JSON requirements manifest and checks that its "supported" string contains
 * the current platform. It compares the manifest version with the local version file and wipes the
 * app folder when they differ. It then runs configured commands, downloads library, game and asset
 * artifacts for the platform section and then the "all" section, and finally dispatches on the
 * manifest "type". Application.processText carries the status text, and each branch clears
 * Application.JobRunning so a later launch can start.
 */
package com.raldanor.src;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Fs;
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

final class AppLauncher implements Runnable {

	private String appId;
	private boolean launch;

	AppLauncher(String id, boolean launch) {
		this.appId = id;
		this.launch = launch;
	}

	public final void run() {
		if (Account.ownsApp(appId) == true) {
			try {
				String PATH = Options.homePATH + "Launcher/";
				String appPath = PATH + "app/" + appId + "/";
				File theDir = new File(appPath);

				if (!theDir.exists()) {

					theDir.mkdirs();
				}

				new Download("https://launcher-assets.example/libs/reqs/" + appId + ".json",
						appPath + appId + "_req.json");
				File file;
				Scanner reader;

				// The manifest is read by joining lines without separators, which is enough for
				// JSON; a missing "supported" key, platform section or "all" section ends in an
				// exception handled by the outer catch.
				file = new File(appPath + appId + "_req.json");
				reader = new Scanner(file);
				String data = "";
				while (reader.hasNextLine()) {
					String line = reader.nextLine();
					data = data + line;
				}
				reader.close();
				JSONObject jo = (JSONObject) new JSONParser().parse(data);
				String platform = (String) jo.get("supported");

				if (platform.contains(Core.Platform()) == false) {
					Core.banner("This game is not supported on your platform");
					Application.JobRunning = false;
				} else {
					boolean update = false;

					// Update Game
					try {
						// A missing or unreadable version file also forces an update, as on a
						// first install; Application.java writes that file only together with a
						// fresh main.jar.
						file = new File(appPath + "version");
						reader = new Scanner(file);
						data = "";
						while (reader.hasNextLine()) {
							String line = reader.nextLine();
							data = data + line;
						}
						reader.close();
						if (!(data.equals(jo.get("version")))) {
							update = true;
						}
					} catch (Exception cause) {
						cause.printStackTrace();
						update = true;
					}

					// Deleting the folder also removes the manifest just downloaded into it, so
					// the parsed object is written back right after the folder is recreated.
					if (update == true) {
						if (theDir.exists()) {
							Fs.deleteFolder(theDir);
						}
						theDir.mkdirs();

						FileWriter fw;
						try {
							fw = new FileWriter(appPath + appId + "_req.json");
							fw.write(jo.toJSONString());
							fw.close();
						} catch (IOException e) {
						}
					}

					if (((JSONObject) jo.get(Core.Platform())).get("commands") != null) {
						JSONObject commands = (JSONObject) ((JSONObject) jo.get(Core.Platform())).get("commands");
						JSONArray cmd = (JSONArray) commands.get("preDownload");
						// Each command is split on single spaces, so no argument can contain a
						// space; it runs in the app folder with stderr inherited, and its stdout
						// is collected until the process closes it, then printed as one block.
						for (int i = 0; cmd != null && i < cmd.size(); i++) {
							String command = String.valueOf(cmd.get(i));
							System.out.println(command);
							ProcessBuilder builder = new ProcessBuilder(command.split(" "));
							builder.directory(new File(appPath));
							builder.redirectError(ProcessBuilder.Redirect.INHERIT);
							Process process = builder.start();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(process.getInputStream()));
							String line;
							StringBuilder responseContent = new StringBuilder();

							while ((line = in.readLine()) != null) {
								responseContent.append(line);
								responseContent.append(System.getProperty("line.separator"));
							}
							in.close();
							System.out.println(responseContent.toString());
						}
					}

					JSONArray artifacts;

					Application.processText = "Downloading Application Libraries";

					// The loop body always runs three times. Each pass starts one MashDownload
					// thread per artifact: libraries go to the shared Java library folder under
					// homePATH, game files to the app folder and assets to its assets subfolder.
					// The pass then polls Download.inProgress every 100 ms.
					int retries = 3;
					while (retries > 0) {
						retries--;

						// Libraries
						artifacts = (JSONArray) ((JSONObject) jo.get(Core.Platform())).get("libraries");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(
										new MashDownload(i, artifacts, Options.homePATH + "assets/bin/java/")).start();
							}
						}

						// Game
						artifacts = (JSONArray) ((JSONObject) jo.get(Core.Platform())).get("game");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(new MashDownload(i, artifacts, appPath)).start();
							}
						}

						// Assets
						artifacts = (JSONArray) ((JSONObject) jo.get(Core.Platform())).get("assets");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(new MashDownload(i, artifacts, appPath + "assets/")).start();
							}
						}

						while (Download.inProgress == true) {
							Thread.sleep(100);
						}
					}

					// The same three passes repeat for the "all" section shared by every platform;
					// Application.java builds the classpath only from this section's libraries.
					retries = 3;
					while (retries > 0) {
						retries--;

						// Libraries
						artifacts = (JSONArray) ((JSONObject) jo.get("all")).get("libraries");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(
										new MashDownload(i, artifacts, Options.homePATH + "assets/bin/java/")).start();
							}
						}

						// Game
						artifacts = (JSONArray) ((JSONObject) jo.get("all")).get("game");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(new MashDownload(i, artifacts, appPath)).start();
							}
						}

						// Assets
						artifacts = (JSONArray) ((JSONObject) jo.get("all")).get("assets");
						if (artifacts != null) {
							for (int i = 0; i < artifacts.size(); i++) {
								new Thread(new MashDownload(i, artifacts, appPath + "assets/")).start();
							}
						}

						while (Download.inProgress == true) {
							Thread.sleep(100);
						}
					}

					while (Download.inProgress == true) {
						Thread.sleep(100);
					}

					System.out.println("Commands -----------------");

					// The executable defaults to main.jar in the app folder unless the platform
					// section names another execFile; postDownload commands run only while that
					// file is absent.
					String execFile = appPath + "main.jar";
					if (((JSONObject) jo.get(Core.Platform())).get("execFile") != null) {
						execFile = appPath + String.valueOf(((JSONObject) jo.get(Core.Platform())).get("execFile"));
					}

					if (new File(execFile).exists() == false
							&& ((JSONObject) jo.get(Core.Platform())).get("commands") != null) {
						JSONObject commands = (JSONObject) ((JSONObject) jo.get(Core.Platform())).get("commands");
						JSONArray cmd = (JSONArray) commands.get("postDownload");
						for (int i = 0; cmd != null && i < cmd.size(); i++) {
							String command = String.valueOf(cmd.get(i));
							System.out.println(command);
							ProcessBuilder builder = new ProcessBuilder(command.split(" "));
							builder.directory(new File(appPath));
							builder.redirectError(ProcessBuilder.Redirect.INHERIT);
							Process process = builder.start();
							BufferedReader in = new BufferedReader(
									new InputStreamReader(process.getInputStream()));
							String line;
							StringBuilder responseContent = new StringBuilder();

							while ((line = in.readLine()) != null) {
								responseContent.append(line);
								responseContent.append(System.getProperty("line.separator"));
							}
							in.close();
							System.out.println(responseContent.toString());
						}
					}

					// Startup
					Application.processText = "Starting";
					// Only "java" launches anything, while "binary" and unknown types just show a
					// banner. JobRunning is cleared only after Application.java returns, and that
					// method may exit the JVM first.
					switch (String.valueOf(jo.get("type"))) {
						case "java":
							Application.java(appPath, jo, launch);
							Application.JobRunning = false;
							break;
						case "binary":
							Core.banner(
									"Due to security concerns, I have decided to disable binary applications for now.");
							Application.JobRunning = false;
							break;

						default:
							Core.banner(
									"The type of " + jo.get("type") + " does not have a process to follow");
							Application.JobRunning = false;
							break;
					}
				}
			} catch (Exception cause) {
				cause.printStackTrace();
				Application.processText = "Somthing went wrong";
				if (!Application.speedLaunch) {
					Core.banner("Something went wrong");
					Core.banner(cause.toString());
				}
				Application.JobRunning = false;
			}
		} else {
			// With speedLaunch set the message stays in processText for ten seconds, and then the
			// whole process exits instead of returning.
			if (!Application.speedLaunch) {
				Core.banner("You do not own this application");
			} else {
				Application.processText = "You do not own this application";
				try {
					Thread.sleep(10000);
				} catch (InterruptedException cause) {
					cause.printStackTrace();
				}
				System.exit(0);
			}
			Application.JobRunning = false;
		}
	}
}
