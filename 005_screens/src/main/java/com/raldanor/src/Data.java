package com.raldanor.src;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.nautilus.Cloud;
import com.raldanor.core.tools.Fs;

import java.io.File;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The open calendar: its file name and each day's plan, kept as a JSON object in
 * calendars/<fileName>.cal.
 */
public class Data {

	public static String fileName = "";
	/**
	 * Key "month/day/year" with the month from 0 and no padding, e.g. "2/5/2022" for 5 March 2022.
	 */
	public static HashMap<String, String> dates = new HashMap<String, String>();

	/**
	 * Accepts letters and digits only; anything else leaves fileName as it was.
	 */
	public static boolean setFileName(String name) {
		if (name == null || !name.matches("\\p{Alnum}+")) return false;
		fileName = name;
		return true;
	}

	static File file() {
		return new File(Options.homePATH + "Launcher/appData/" + Options.applicationID + "/calendars/" + fileName + ".cal");
	}

	public static void save() {
		Fs.WriteText(file(), JSONObject.toJSONString(dates));
	}

	/**
	 * A missing file is created as an empty calendar; an unreadable one gives an empty calendar.
	 */
	public static void load() {
		dates = new HashMap<String, String>();
		if (!file().exists()) {
			save();
			return;
		}
		try {
			JSONObject saved = (JSONObject) new JSONParser().parse(Fs.ReadText(file()));
			for (Object day : saved.keySet())
				dates.put(day.toString(), String.valueOf(saved.get(day)));
		} catch (Exception e) {
			System.out.println("[DATA] Could not read " + file() + ": " + e);
		}
	}

	/**
	 * Pulls fileName.cal from the cloud over the local file of that name.
	 */
	public static void loadCloud() {
		try {
			Cloud.Download(fileName + ".cal", file().getPath());
		} catch (Exception e) {
			Core.banner("[CLOUD] Could not pull " + fileName + ".cal: " + e.getMessage());
		}
	}
}
