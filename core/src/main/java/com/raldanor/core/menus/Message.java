/*
 * Shows a message box: `open` stores the text in the shared `Text` object and sets `Core.ui` to 3.
 * `Render` then draws a dimmed screen, an offset shadow, a white box with the wrapped text inside,
 * and a "Close" button that sets `Core.ui` to 0. Each frame it also sets the four `Engine` block
 * flags.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.struc.Time;
import com.raldanor.core.ui.Button;

/** Display a message to the user.
 */
public class Message extends Menu {
	
	public static String message = "";
	
	/**
	 * A single static `Text` is shared by all instances, so only the text from the latest `open`
	 * call is shown.
	 */
	private static Text text = new Text("");
	public static float width = 400f;
	public static float height = 300f;
	
	float zoom = 0;

	@Override
	public void Wake() {
		zoom = 0;
	}

	@Override
	public void Render() {
		if(zoom < 1) {
			zoom += Time.deltaTime / 50;
		}
		RenderObjects.setColor(0,0,0,100);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		RenderObjects.setColor(0,0,0,100);
		RenderObjects.drawRect(10, -10, width, height, 0);
		RenderObjects.setColor(250);
		RenderObjects.drawRect(0, 0, width, height, 0);
		
		// Uses a fixed 15-unit padding. For a 400 by 300 box, the text wraps at 370 and starts at
		// (-185, 135), near the top-left inner corner.
		float scl = 15;
		text.FontSize(scl);
		text.Align(0,0);
		text.MaxWidth(width - (scl * 2));
		text.Render(-(width - (scl * 2)) / 2f, (height - (scl * 2)) / 2f);
		
		// The button is rebuilt every frame, and its click state is read right after it is drawn.
		Button close = new Button();
		// Sits two paddings above the bottom edge: with a height of 300 it is at y = -120.
		close.Set("Close", 0, -height / 2f + (scl * 2), scl * 8, scl * 1.5f);
		close.Render();
		if(close.IsClicked()) {
			Core.ui = 0;
		}
		
		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}
	
	public static void open(String message) {
		Message.message = message;
		text.SetText(message);
		Core.ui = 3;
	}
	
	/**
	 * The size is static, so it applies to every later render until it is changed again.
	 */
	public static void setSize(int _width, int _height) {
		width = _width;
		height = _height;
	}

	@Override
	public void Leave() { }

}
