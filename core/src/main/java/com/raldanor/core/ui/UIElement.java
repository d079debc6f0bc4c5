/*
 * Keeps a static list of UI elements and a Tab focus index into it. Each Process call clears Tab
 * focus when the mouse moves and cycles focus with Tab or Shift+Tab. It then empties the list, so
 * elements must be added again before the next call.
 */
package com.raldanor.core.ui;

import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.Mouse;

import java.util.ArrayList;

import org.lwjgl.glfw.GLFW;

public abstract class UIElement
{

	public static ArrayList<UIElement> elements = new ArrayList<UIElement>();
	public static int selectedIndex = -1;
	public static int lastElementsSize = 0;
	public static double lastMouseX = 0;
	public static double lastMouseY = 0;
	
	public static void Process() 
	{
		if (selectedIndex >= 0)
			if (Mouse.x != lastMouseX || Mouse.y != lastMouseY)
			{
				if (elements.get(selectedIndex) != null)
					elements.get(selectedIndex).selected = false;
				selectedIndex = -1;
			}
		lastMouseX = Mouse.x;
		lastMouseY = Mouse.y;
		if (KeyboardInput.isPressed(GLFW.GLFW_KEY_TAB))
		{
			try {
				if (selectedIndex >= 0)
					elements.get(selectedIndex).selected = false;
				
				if (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT))
					selectedIndex--;
				else
					selectedIndex++;
				
				// The index wraps at both ends, so Shift+Tab from 0 goes to the last element. On
				// an empty list the get below throws and the catch resets the index to -1.
				if (selectedIndex >= elements.size())
					selectedIndex = 0;
				if (selectedIndex < 0)
					selectedIndex = elements.size()-1;

				elements.get(selectedIndex).selected = true;
			} catch (Exception e) {
				selectedIndex = -1;
			}
		}
		// A changed element count drops the index, even one Tab set just now.
		if (elements.size() != lastElementsSize)
		{
			selectedIndex = -1;
		}
		lastElementsSize = elements.size();
		
		ResetElements();
	}
	public static void ResetElements()
	{
		elements = new ArrayList<UIElement>();
	}
	
	public abstract void Render();

	public UIElement()
	{
		// An element built while size equals selectedIndex would take that slot if appended next,
		// so it keeps Tab focus across the per-frame rebuild.
		if (selectable)

			if (elements.size() == selectedIndex)
				selected = true;

		
	}
	
	protected boolean selected = false;
	protected boolean selectable = true;
	
}
