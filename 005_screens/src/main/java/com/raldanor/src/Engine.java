package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.struc.Application;

/**
 * The Lesson Planner: its screens are routed by ui, whose index they set.
 */
public class Engine extends Application {

	public static Engine app;
	public UI ui = new UI();

	@Override
	public void Start() {
	}

	@Override
	public void Tick() {
		// One fortieth of the screen width, as the screens lay out in units of scl.
		Options.scl = (Options.widthOfScreen / 40.0f);
		Options.scl = (Options.canvasWidth / Options.winWidth) * Options.scl;
	}

	@Override
	public void Render() {
		Options.setTranslate(Options.widthOfScreen / 2.0f, Options.heightOfScreen / 2.0f);
		// The canvas is cleared transparent, so without a background the last screen shows through.
		RenderObjects.setColor(0f);
		RenderObjects.drawRect(0f, 0f, Options.widthOfScreen, Options.heightOfScreen, 0);
		ui.render();
	}

	@Override
	public void Quit() {
	}
}
