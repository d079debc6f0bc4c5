/*
 * Draws a light translucent rounded button, a dark outline while hovered, and centered black label
 * text sized to two thirds of the height.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class RoundButton extends Button {

	@Override
	protected void design() {
		RenderObjects.setColor(240, 240, 240, 200);
		RenderObjects.drawRoundedRect(x, y, 0.0, width, height, 5*2, 10);
		
		if (hover)
		{
			RenderObjects.setColor(76, 76, 76);
			RenderObjects.drawRect(x, y, width, height, 0);
			
		}

		// Text's color is shared static state, so it is saved here and restored after the label.
		int _r = Text.r;
		int _g = Text.g;
		int _b = Text.b;
		int _a = Text.a;
		
		Text.setColor(0);
		
		float padding = 0;
		padding = height/3;
		
		Text.render(text, x, y, height-padding, (int)width, Text.center);
		
		Text.setColor(_r, _g, _b, _a);
		
	}
	
}
