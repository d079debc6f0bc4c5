/*
 * Creates and holds one static Window with vsync on, replacing any earlier one, and logs how long
 * creation took.
 */
package com.raldanor.core.window;

public class WindowManager {
	public static Window window;
	
	public static int CreateWindow() {
		return CreateWindow(1024, 576);
	}
	public static int CreateWindow(int w, int h) {
		return CreateWindow(w, h, true);
	}
	public static int CreateWindow(int w, int h, boolean showWindow) {
		long startTime = System.currentTimeMillis();
		// The id is random in 0 to 999999 and is not stored; DestroyWindow quits the current
		// window whatever id it is given.
		int id = (int)Math.round(Math.random()*999999);
		window = new Window();
		window.init(w, h, showWindow);
		window.useVsync(true);
		System.out.println("[WindowManager] Window Created with ID:"+id+" in " + (System.currentTimeMillis()-startTime) + "ms");
		return id;
	}
	
	public static void DestroyWindow(int id) {
		window.quit();
	}
}
