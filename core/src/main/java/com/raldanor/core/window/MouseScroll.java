/*
 * Adds wheel offsets into Mouse, so several events in one frame add up until Mouse.render zeroes
 * them.
 */
package com.raldanor.core.window;

import org.lwjgl.glfw.GLFWScrollCallback;

public class MouseScroll extends GLFWScrollCallback{	
	
	
	@Override
	public void invoke(long window, double xoffset, double yoffset) {
		Mouse.mouseScrollX += (float)xoffset;
		Mouse.mouseScrollY += (float)yoffset;
	}
}
