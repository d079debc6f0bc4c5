/*
 * Collects each typed Unicode code point into the static characters string, ignoring input while
 * Engine.blockInput is set.
 */
package com.raldanor.core.window;

import com.raldanor.core.Engine;

import org.lwjgl.glfw.GLFWCharCallback;

public class KeyboardTextInput extends GLFWCharCallback {
	
	public static String characters = "";
	
	@Override
	public void invoke(long window, int codepoint) 
	{
		if (!Engine.blockInput)
			characters += Character.toString(codepoint);
	}
}
