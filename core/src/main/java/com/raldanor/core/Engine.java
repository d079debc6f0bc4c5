package com.raldanor.core;

/**
 * Input blocks that an overlay menu sets while it is open. Buttons, fields and the keyboard read
 * them before they react.
 */
public class Engine {
	public static boolean blockButtons = false;
	public static boolean blockInput = false;
	public static boolean blockInputField = false;
	public static boolean blockMouse = false;

	/**
	 * Clears the four blocks; Core.renderOverlay calls it before drawing the overlay menus.
	 */
	static void clearBlocks() {
		blockButtons = false;
		blockInput = false;
		blockInputField = false;
		blockMouse = false;
	}
}
