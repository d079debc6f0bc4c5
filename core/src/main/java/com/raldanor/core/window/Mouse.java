/*
 * Holds global mouse state and draws the per-frame mouse overlays. tick stores button and position
 * values and maps Page Up and Page Down to a one-step scroll. render draws any hover tooltip and
 * clears it, zeroes scroll, resets translation and applies the cursor mode. It also resets
 * cursorTexture, so hoverText and a pointer texture must be set again each frame.
 */
package com.raldanor.core.window;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Tools;

import org.lwjgl.glfw.GLFW;

public class Mouse {
	//state of the mouse
	public static double x = 0;
	public static double y = 0;
	/**
	 * Raw button values from tick; any value above 0 counts as down.
	 */
	public static int mouseLeftIsDown = 0;
	public static int mouseRightIsDown = 0;
	
	public static boolean aleft = false;
	public static boolean aright = false;
	public static boolean aclicked = false;

	public static boolean left = false;
	public static boolean right = false;
	public static boolean clicked = false;
	
	public static int clickCountdown = 0;
	public static int lastClickCountdown = 0;
	
	public static float mouseScrollX = 0;
	public static float mouseScrollY = 0;

	public static int cursorSize = 20;
	public static String cursorTexture = "cursor";
	public static boolean drawCursor = false;
	public static boolean hideCursor = false;
	public static String hoverText = "";
	
	/**
	 * These standard cursors are created when the class first loads, so GLFW must already be
	 * initialized by then.
	 */
	static long cursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_ARROW_CURSOR);
	static long pointer = GLFW.glfwCreateStandardCursor(GLFW.GLFW_POINTING_HAND_CURSOR);

	//Save the mouse's position
	public static void tick(double Xpos, double Ypos, int left, int right)
	{
		mouseLeftIsDown = left;
		mouseRightIsDown = right;
		
		if (mouseLeftIsDown > 0)
			Mouse.left = true;
		else
			Mouse.left = false;
		
		if (mouseRightIsDown > 0)
			Mouse.right = true;
		else
			Mouse.right = false;
		
		x = Xpos;
		y = Ypos;
		
		// The Page keys replace, rather than add to, any wheel scroll that MouseScroll collected
		// this frame.
		if (KeyboardInput.isPressed(GLFW.GLFW_KEY_PAGE_UP))
			mouseScrollY = +1;
		if (KeyboardInput.isPressed(GLFW.GLFW_KEY_PAGE_DOWN))
			mouseScrollY = -1;
	}
	
	public static void render() {
		if (!hoverText.equals("")) {
			Options.setTranslate(0, 0);
			Text text = new Text(hoverText);
			text.Align(0, 0);
			text.FontSize(Options.DefaultScale()/1.4f);
			// The wrap width is Tools.setSmallest of two values: the room right of the cursor less
			// one DefaultScale, and 200 scaled by contentScale.
			text.MaxWidth(Tools.setSmallest((float)(Options.widthOfScreen-x) - Options.DefaultScale(), 200 * Options.contentScale));
			float renderX = (float)x;
			// GLFW cursor y counts down from the top, so it is flipped into render coordinates.
			float renderY = Options.heightOfScreen - (float) y;
			text.Calculate();
			text.Color(0);
			RenderObjects.setColor(255);
			// The box hangs right and down from the cursor, with half a DefaultScale of margin per
			// side. For example, text 100 wide with DefaultScale 20 gives a box 120 wide centered
			// at x+60, with the text starting at x+10.
			RenderObjects.drawRoundedRect(renderX + (text.Width()+Options.DefaultScale())/2, renderY - (text.Height()+Options.DefaultScale())/2, 0.0, text.Width()+Options.DefaultScale(), text.Height()+Options.DefaultScale(), Options.DefaultScale()/3, 3);
			text.Render(renderX + Options.DefaultScale()/2, renderY - Options.DefaultScale()/2);
			
			hoverText = "";
		}
		// Scroll lasts only until this call, so it must be read before render.
		mouseScrollX = 0;
		mouseScrollY = 0;
		Options.setTranslate(0, 0);
		// hideCursor takes precedence over drawCursor.
		if (hideCursor) {
			GLFW.glfwSetInputMode(WindowManager.window.window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
		}else if (drawCursor) {
			GLFW.glfwSetInputMode(WindowManager.window.window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
			RenderObjects.setColor(255);
			RenderObjects.drawImage(cursorTexture, (float) Mouse.x + cursorSize/2,
					(float) (Options.heightOfScreen - Mouse.y - cursorSize/2), cursorSize, cursorSize, 0);
		}else{
			GLFW.glfwSetInputMode(WindowManager.window.window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
			// Any texture name containing pointer selects the hand cursor.
			if (!cursorTexture.contains("pointer"))
				GLFW.glfwSetCursor(WindowManager.window.window, cursor);
			else
				GLFW.glfwSetCursor(WindowManager.window.window, pointer);
		}
		cursorTexture = "cursor";
	}
	
	/**
	 * 
	 * @return if the cursor is hidden [default: false]
	 */
	public static boolean HideCursor() {
		return hideCursor;
	}
	/**
	 * completely hide the cursor
	 */
	public static void HideCursor(boolean value) {
		hideCursor = value;
	}

	/**
	 * 
	 * @return is a custom cursor shown [default: false]
	 */
	public static boolean CustomCursor() {
		return drawCursor;
	}
	/**
	 * draw a custom cursor (texture is "cursor")
	 */
	public static void CustomCursor(boolean value) {
		drawCursor = value;
	}
}
