/*
 * Implements a clickable multi-line text box that polls input and redraws every time Render runs.
 * Render sets selection from clicks and hover from the pointer. While the box is selected, it then
 * applies editing keys through _key and appends typed characters. Finally, design draws the box.
 * Selection uses the flag inherited from UIElement, so Tab focus there also enables typing here.
 */
package com.raldanor.core.ui;

import com.raldanor.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.KeyboardTextInput;
import com.raldanor.core.window.Mouse;

import org.lwjgl.glfw.GLFW;

public class TextArea extends UIElement
{
	private String value = "";
	private float x = 0;
	private float y = 0;
	private float width = 140;
	private float height = 50;
	private String placeHolder = "";
	private boolean lastState = false;
	private static int[] keys = new int[512];
	private float textSize = 0;
	private int r = 230;
	private int g = 230;
	private int b = 230;
	private int tr  = 0;
	private int tg = 0;
	private int tb = 0;
	private boolean hover = false;

	public TextArea()
	{
		Setup("", Core.LightMode());
	}
	public TextArea(String placeHolder)
	{
		Setup(placeHolder, Core.LightMode());
	}
	public TextArea(String placeHolder, boolean lightMode)
	{
		Setup(placeHolder, lightMode);
	}
	
	/**
	 * Although this initializer is declared after the constructors, it runs before any constructor
	 * body, so the value set by Setup is the one kept.
	 */
	boolean lightMode = false; 
	
	private void Setup(String placeHolder, boolean lightMode)
	{
		this.placeHolder = placeHolder;
		this.lightMode = lightMode;
	}
	
	public void Render()
	{
		if (Mouse.left)
		{
			// The box is centered on (x, y): with width 140 and x 100, the mouse x less translateX
			// must lie between 30 and 170. Mouse y is first flipped against heightOfScreen and
			// then tested the same way against height.
			if ((Mouse.x-Options.translateX - (x)) <= 0 + width/2 && (Mouse.x-Options.translateX - (x)) >= 0 - width/2
				&& (Mouse.y+Options.translateY - Options.heightOfScreen + y) <= 0 + height/2 && (Mouse.y+Options.translateY - Options.heightOfScreen + y) >= 0 - height/2)
			{
				// A click inside selects only when Engine.blockInputField is false, while a click
				// anywhere outside always deselects.
				if (!Engine.blockInputField)
					selected = true;
			}
			else
				selected = false;
		}
		
		if ((Mouse.x-Options.translateX - (x)) <= 0 + width/2 && (Mouse.x-Options.translateX - (x)) >= 0 - width/2
		&& (Mouse.y+Options.translateY - Options.heightOfScreen +y) <= 0 + height/2 && (Mouse.y+Options.translateY - Options.heightOfScreen + y) >= 0 - height/2)
			hover = true;
		else
			hover = false;
		
		if (selected != lastState)
		{
			lastState = selected;
		}
		
		if (selected)
		{
			_key(GLFW.GLFW_KEY_V);
			_key(GLFW.GLFW_KEY_C);
			_key(8);
			_key(GLFW.GLFW_KEY_BACKSPACE);
			_key(GLFW.GLFW_KEY_ENTER);
			
			// Appends everything KeyboardTextInput has collected; this class only reads that
			// buffer and never resets it.
			value += KeyboardTextInput.characters;
		}
		
		design();
	}
	
	public void design()
	{
		float lineHeight = height;
		float padding = width/8;
		padding = Tools.clampVar(padding, 2, 5);
		
		// Since lineHeight equals height, the offset cancels and both rectangles are centered on
		// y. This first one is a faint border in the inverted color.
		RenderObjects.setColor(255 - r, 255 - g, 255 -b, 80);
		RenderObjects.drawRoundedRect(x, y - height/2 + lineHeight/2, 0.0, width, height, 5, 3);
		
		RenderObjects.setColor(r, g, b);
		if (hover)
		{
			// Hover lightens the fill by 10 per channel, and the subtraction below restores the
			// fields under the same hover value.
			r += 10;
			g += 10;
			b += 10;
			RenderObjects.drawRect(0, 0, 0, 0, 0);
		}
		
		if (lightMode)
			RenderObjects.setColor(r, g, b);
		else
			RenderObjects.setColor(255 - r, 255 - g, 255 -b);
		RenderObjects.drawRoundedRect(x, y - height/2 + lineHeight/2, 0.0, width - padding, height - padding, 5, 3);
		if (hover)
		{
			r -= 10;
			g -= 10;
			b -= 10;
		}
		
		if (selected)
		{
			RenderObjects.setColor(255, 255, 255, 150);
			RenderObjects.drawRoundedRect(x, y - height/2 + lineHeight/2, 0.0, width - padding, height -padding, 5, 3);
		}
		
		

		float size = textSize;
		if (size == 0)
			size = Options.scl;
		// The placeholder shows at alpha 200 until value is non-empty, then the typed text shows
		// at full alpha; dark mode inverts the text color.
		Text text = new Text(placeHolder);
		
		int a = 255;
		if (!value.equals(""))
			text.SetText(value);
		else
			a = 200;
		text.Color(tr, tg, tb, a);
		
		if (!lightMode)
			text.Color(255 - tr, 255 - tg, 255 -tb, a);
		text.Align(0, 0);
		text.MaxWidth(width - padding*4);
		
		// Text is anchored two paddings inside the top-left corner and wraps within width minus
		// four paddings.
		text.Render((x - width/2) + padding*2, y + height/2 - padding*2);
		
	}
	
	private void _key(int i)
	{
		// key 8 is the ASCII backspace code, handled alongside the GLFW backspace key
		if ((i == 8 || i == GLFW.GLFW_KEY_BACKSPACE) && KeyboardInput.isPressed(i))
		{
			// Backspace goes through isPressed, so one character is removed per press and per
			// key-repeat event; an empty value stays empty.
			if (value.length() > 0)
				value = value.substring(0, value.length()-1);
		}
		
		if (KeyboardInput.isKeyDown(i))
		{
			// keys is shared by all instances. While a key is held, the first frame finds 0,
			// fires, and leaves 2; later frames reset it to 1 and then 2 without firing. The first
			// released frame goes 2 to 3 to 0, which re-arms the key. So Enter, paste and copy
			// each act once per press.
			if (keys[i] == 0)
			{
				if (i == GLFW.GLFW_KEY_ENTER)
					value += "\n";

				if (i == GLFW.GLFW_KEY_V && (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER)))
				{
					String clipboard = GLFW.glfwGetClipboardString(Boot.window);
					if (clipboard != null)
						value += clipboard;
				}
				
				if (i == GLFW.GLFW_KEY_C && (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER)))
					GLFW.glfwSetClipboardString(Boot.window, value);
			}
			keys[i] = 1;
		}
		if (keys[i] != 0)
		{
			keys[i]++;
			if (keys[i] == 3)
				keys[i] = 0;
		}
	}
	
	/**
	 * Set the X and Y position and width and height of the Text Field
	 */
	public void Set(float _x, float _y, float _width, float _height)
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}
	
	public void SetColor(int r, int g, int b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public void SetTextColor(int r, int g, int b)
	{
		tr = r;
		tg = g;
		tb = b;
	}

	/**
	 * Set the Text inside the Text Field
	 */
	public void SetValue(String value)
	{
		this.value = value;
	}
	
	public String GetValue()
	{
		return value;
	}
	
	public float GetTextSize() {
		return textSize;
	}
	public void SetTextSize(float size) {
		this.textSize = size;
	}
}
