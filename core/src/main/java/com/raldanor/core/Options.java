/*
 * Holds process-wide settings as static fields: frame-rate figures, screen, window and canvas
 * sizes, the drawing translation, application identity and folder paths, and a small key/value
 * store kept on disk. RenderObjects reads translateX/translateY and their offsets for every draw.
 * set and get both read the whole serialized HashMap from appData + "ops", so appData must be
 * assigned first, ending in a separator if it names a folder.
 */
package com.raldanor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class Options {
	public static float fps = 0f;
	public static float fpsHigh = 0f;
	public static float fpsAverage = 0f;
	public static float fpsLow = 0f;
	public static float widthOfScreen = 0f;
	public static float heightOfScreen = 0f;
	public static float winWidth = 0f;
	public static float winHeight = 0f;
	public static float canvasWidth = 0f;
	public static float canvasHeight = 0f;
	public static float contentScale = 1f;
	/** Whether the window has been resized. */
	public static boolean windowResized = false;
	/**
	 * Added to every drawn position and used by the screen-culling checks; the Off pair is added
	 * only when placing geometry, not when culling.
	 */
	public static float translateX = 0f;
	public static float translateY = 0f;
	public static float translateXOff = 0f;
	public static float translateYOff = 0f;
	public static float scl = 120f;
	public static boolean requireGameOwnerShip = false;
	public static String title = "Unnamed Application";
	public static String applicationID = "";
	public static String applicationVersion;
	public static boolean autoFocus = false;
	public static int minAutoFocusSize = 800;
	public static int maxAutoFocusSize = -1;
	public static String startLocation = "";
	public static String container = "";
	public static String homePATH = "";
	public static String appData = "";
	public static String downloads = "download/";
	public static String temp = "cache/";
	public static String cache = "cache/";
	public static String desktop = "";
	public static String documents = "";
	public static String javaCommand = "java";
	public static String jarData = "";
	
	// LWJGL OPTIONS
	public static boolean lwjgl = true;

	/**
	 * Replaces the offset rather than adding to it.
	 */
	public static void TranslateOffset(float x, float y) {
		Options.translateXOff = x;
		Options.translateYOff = y;
	}

	/**
	 * Accumulates, so translate(10, 0) twice from zero leaves translateX at 20.
	 */
	public static void translate(float x, float y) {
		Options.translateX += x;
		Options.translateY += y;
	}

	public static void setTranslate(float x, float y) {
		Options.translateX = x;
		Options.translateY = y;
	}

	/**
	 * Read-modify-write of the whole map: if the file is missing or cannot be read, the map starts
	 * empty and the rewritten file holds only this entry.
	 */
	public static void set(String id, String value) {
		HashMap<String, String> options = new HashMap<String, String>();
		String file = Options.appData + "ops";
		if (new File(file).exists()) {
			try {
				File f = new File(file);
				if (f.exists()) {
					try (FileInputStream fin = new FileInputStream(new File(file)); ObjectInputStream in = new ObjectInputStream(fin)) {
						options = (HashMap<String, String>) in.readObject();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		options.put(id, value);
		try {
			File dir = new File(Options.appData);
			// Creates the appData folder so the output stream can open the file inside it.
			dir.mkdirs();
			try (FileOutputStream fout = new FileOutputStream(new File(file)); ObjectOutputStream out = new ObjectOutputStream(fout)) {
				out.writeObject(options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the file is missing or unreadable or the id is absent, so a stored "" looks
	 * the same as no entry.
	 */
	public static String get(String id) {
		String value = "";
		String file = Options.appData + "ops";
		if (new File(file).exists()) {
			try {
				File f = new File(file);
				if (f.exists()) {
					try (FileInputStream fin = new FileInputStream(new File(file)); ObjectInputStream in = new ObjectInputStream(fin)) {
						HashMap<String, String> data = (HashMap<String, String>) in.readObject();
						if (data.get(id) != null) {
							value = data.get(id);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static float DefaultScale() {
		// With canvasWidth 1920, winWidth 960 and contentScale 1 this gives 2 * 20 = 40; a
		// winWidth of 0 yields Infinity or NaN.
		return (Options.canvasWidth / Options.winWidth) * 20 * Options.contentScale;
	}
}
