/*
 * Shows a confirmation dialog that asks whether to open the static `url`. It grows in over the
 * first frames after `Wake`. "No" clears the URL and sets `Core.ui` to 0. "Yes" passes the URL to
 * `Web.open` and leaves the dialog up. Every frame it sets the four `Engine` block flags.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.struc.Time;
import com.raldanor.core.tools.Web;
import com.raldanor.core.ui.Button;

public class Link extends Menu {
	
	/**
	 * Must be set before this menu is shown; it is printed as-is under the question.
	 */
	public static String url = "";
	public float zoom = 0;
	Button no = new Button();
	Button yes = new Button();
	
	@Override
	public void Wake() {
		zoom = 0;
	}

	@Override
	public void Render() {
		if(zoom < 1) {
			// Zoom grows by `deltaTime / 50` per frame and is capped at 1. With a `deltaTime` of
			// 10 it reaches full size after five frames.
			zoom = Math.min(1, zoom + Time.deltaTime / 50);
		}
		RenderObjects.setColor(0,0,0,100);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		// Every size is scaled from one sixtieth of the screen width times zoom. A 1200-wide
		// screen gives 20 at full zoom, so the box is 480 by 240.
		float scl = Options.widthOfScreen / 60f  * zoom;
		RenderObjects.setColor(250);
		RenderObjects.drawRect(0, 0, scl * 24, scl * 12, 0);
		Text.setColor(0);
		Text.render("Would you like to visit", 0, scl * 2, scl, 100, Text.center);
		Text.render(url, 0, 0, scl / 2, 100, Text.center);
		
		// The buttons are placed again each frame, so they follow the zoom animation.
		no.Set("No", -scl * 5, -scl * 2, scl * 8, scl);
		yes.Set("Yes", scl * 5, -scl * 2, scl * 8, scl);
		no.Render();
		yes.Render();
		
		if(no.IsClicked()) {
			url = "";
			Core.ui = 0;
		}
		if(yes.IsClicked()) {
			Web.open(url, true);
		}
		
		// These flags are set on every frame the dialog is drawn, after its own buttons have been
		// checked.
		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}

	@Override
	public void Leave() { }

}
