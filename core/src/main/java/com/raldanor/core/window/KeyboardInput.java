/*
 * Records GLFW key events into static arrays. keys holds whether each key is down, and pressed
 * holds a short-lived counter that makes a press or repeat visible once. Both queries report
 * nothing while Engine.blockInput is set.
 */
package com.raldanor.core.window;

import com.raldanor.core.Engine;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

public class KeyboardInput extends GLFWKeyCallback{// --- Keyboard Input ---

    public static boolean keys[] = new boolean[65536 + 10];
    public static int pressed[] = new int[65536+10];
    public void invoke(long window, int key, int scancode, int action, int mods) {
        // GLFW reports unknown keys as -1; the index then throws, and the catch ignores the event.
        try {
            keys[key] = action != GLFW.GLFW_RELEASE;
            if (pressed[key] == 0 && action == GLFW.GLFW_PRESS) {
                pressed[key] = 1;
            }else if (action == GLFW.GLFW_REPEAT) {
                pressed[key] = 1;
            }
        } catch (Exception e) {
        }
    }
    
    public static boolean isKeyDown(int keycode) {
    	boolean down = keys[keycode];
    	if (Engine.blockInput)
    		down = false;
        return down;
    }
    public static boolean isPressed(int keycode) {
        boolean isPressed = false;
        if(pressed[keycode] == 1) {
            isPressed = true;
        }
        if (Engine.blockInput)
            isPressed = false;
        return isPressed;
    }
    
    /**
     * Trace: a press sets 1, so isPressed is true. The next tick gives 2. Later ticks give 3,
     * which is pulled back to 2 while the key is held, or reset to 0 once it is released.
     */
    public static void tickKeyUpdate() {
        for (int i = 0; i < pressed.length; i++) {
            if (pressed[i] >= 1) {
                pressed[i]++;
                if (pressed[i] == 3 && keys[i])
                    pressed[i]--;
                if (pressed[i] > 2) {
                    pressed[i] = 0;
                }
            }
        }
    }
}
