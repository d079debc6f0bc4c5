/*
 * Holds the launcher's single-job state and starts apps of the java type. run hands an app id to
 * an AppLauncher thread when no job is running. AppLauncher later calls java, which fetches
 * main.jar if absent and records the installed version. It then optionally forks a new JVM with
 * the app's classpath and the account's session properties, and normally exits the launcher
 * afterwards.
 */
package com.raldanor.src;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.tools.Download;
import com.raldanor.core.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Application {

	/**
	 * Set by run and cleared by AppLauncher when its job ends; while it is true, further run calls
	 * are ignored.
	 */
	public static boolean JobRunning = false;
	public static String processText = "";
	public static boolean speedLaunch = false;

	public static void run(String appId, boolean launch) {
		if (JobRunning == false) {
			JobRunning = true;
			new Thread(new AppLauncher(appId, launch)).start();
		}
	}

	public static void java(String path, JSONObject json, boolean launch) {
		try {
			// A platform "main" URL takes priority over the "all" one, and the version file is
			// written only with a freshly fetched main.jar, giving AppLauncher the value it
			// compares on its next run.
			if (new File(path + "main.jar").exists() == false) {
				if (((JSONObject) json.get(Core.Platform())).get("main") != null) {
					new Download((String) ((JSONObject) json.get(Core.Platform())).get("main"),
							path + "main.jar");
				} else {
					new Download((String) ((JSONObject) json.get("all")).get("main"), path + "main.jar");
				}

				FileWriter fw;
				try {
					fw = new FileWriter(path + "version");
					fw.write(json.get("version").toString());
					fw.close();
				} catch (IOException e) {
				}
			}
			if (launch == true) {

				// The classpath is main.jar followed by each "all" library reduced to its file
				// name under homePATH assets/bin/java/, joined with ';' on Windows and ':'
				// elsewhere. For "a/x.jar" and "b/y.jar" off Windows it is
				// path+"main.jar:"+home+"assets/bin/java/x.jar:"+home+"assets/bin/java/y.jar". On
				// Windows the string is quoted and the libraries end in ";;".
				File execDir = new File(path);
				String classPath = "";
				if (Core.Platform() == "windows") {
					classPath = classPath + "\"";
				}
				classPath = classPath + path + "main.jar";

				if (Core.Platform() == "windows") {
					classPath = classPath + ";";
				} else {
					classPath = classPath + ":";
				}

				for (int i = 0; i < ((JSONArray) ((JSONObject) json.get("all")).get("libraries")).size(); i++) {
					String lib = (String) ((JSONArray) ((JSONObject) json.get("all")).get("libraries")).get(i);
					String[] splitter = lib.split("/");
					lib = splitter[splitter.length - 1];
					lib = Options.homePATH + "assets/bin/java/" + lib;
					classPath = classPath + lib;

					if (i < ((JSONArray) ((JSONObject) json.get("all")).get("libraries")).size() - 1) {
						if (Core.Platform() == "windows") {
							classPath = classPath + ";";
						} else {
							classPath = classPath + ":";
						}
					} else {
						if (Core.Platform() == "windows") {
							classPath = classPath + ";;";
						}
					}

				}

				if (Core.Platform() == "windows") {
					classPath += "\"";
				}

				String jvmOption = "-Dextra=1";
				if (Core.Platform() == "windows") {
					jvmOption = "-Dextra=1";
				} else if (Core.Platform() == "mac") {
					jvmOption = "-XstartOnFirstThread";
				}

				// Fork
				System.out.println(classPath);
				// The three session values become the system properties IsThisYou.isYou checks, so
				// the child skips the confirmation prompt; the logged copy below masks key and
				// token.
				ProcessBuilder pb = new ProcessBuilder(Options.javaCommand, jvmOption,
						"-Dsessionid=" + Account.accountDetails[0],
						"-Dsessionkey=" + Account.accountDetails[1],
						"-Dsessiontoken=" + Account.accountDetails[2], "-cp", classPath,
						(String) json.get("mainClass"));
				pb.directory(execDir);
				System.out.println(Options.javaCommand + " " + jvmOption + " "
						+ "-Dsessionid=" + Account.accountDetails[0] + " " + "-Dsessionkey="
						+ "***" + " " + "-Dsessiontoken="
						+ "***" + " " + "-cp \"" + classPath + " "
						+ json.get("mainClass"));
				Process pr = pb.start();

				// Reading stdout blocks until the child closes it, normally at exit, and the text
				// is kept in Core.crashMessage. Without showDebug the launcher then exits, right
				// away or after the child finishes when keepWindowLauncherOpenOnBoot is set.
				if (Core.showDebug == true || LauncherOptions.keepWindowLauncherOpenOnBoot == true) {
					BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
					String line;
					StringBuilder responseContent = new StringBuilder();

					while ((line = in.readLine()) != null) {
						responseContent.append(line);
						responseContent.append(System.getProperty("line.separator"));
					}
					String out = responseContent.toString();
					System.out.println(out);
					Core.crashMessage = out;
				}
				if (Core.showDebug == false) {
					System.exit(0);
				}

			}
		} catch (Throwable cause) {
			throw sneakyThrow(cause);
		}
	}

	// Rethrows checked exceptions to the caller without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
