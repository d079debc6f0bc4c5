/*
 * Presses keys in a running game and checks how the core responds. F3, F8, F4 and F11 toggle the
 * debug menu, light mode, render maps and fullscreen; F3 and F11 are pressed twice, so both come
 * back. Pressing p while the best-wave file cannot be written shows a "Failed to save score"
 * banner, which later goes away.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.window.WindowManager;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CoreKeysTest {
	@BeforeAll
	static void start() {
		Play.newGame();
	}

	@Test
	void f3F8F11AndF4ToggleDebugLightModeFullscreenAndRenderMaps() {
		// Starting values are kept because the tests check only that each flag changed, whatever
		// it started as.
		boolean light = Core.LightMode(), maps = RenderObjects.useMaps;
		Harness.key("F3");
		Harness.waitFor("the debug menu", () -> Core.debugMenu);
		Harness.key("F8");
		Harness.waitFor("dark mode", () -> Core.LightMode() != light);
		Harness.key("F4");
		Harness.waitFor("render maps toggled", () -> RenderObjects.useMaps != maps);
		Harness.key("F11");
		// The test expects a height of 1024 in fullscreen and less once windowed again.
		Harness.waitFor("fullscreen", () -> WindowManager.window.fullscreen && WindowManager.window.Height() == 1024);
		Harness.key("F11");
		Harness.waitFor("a window again", () -> !WindowManager.window.fullscreen && WindowManager.window.Height() < 1024);
		Harness.key("F3");
		Harness.waitFor("no debug menu", () -> !Core.debugMenu);
	}

	@Test
	void aBannerTellsWhenTheBestWaveCannotBeSavedAndGoes() throws Exception {
		// The best-wave file's place is taken by a folder.
		File best = new File(Options.homePATH + "Launcher/appData/FallenWalls/sc");
		best.delete();
		// A folder in the file's place makes writing the score fail.
		best.mkdirs();
		Game.level = 1;
		Harness.key("p");
		List<String> banners = Harness.banners();
		Harness.waitFor("a banner", () -> !banners.isEmpty());
		assertEquals(List.of("Failed to save score"), banners);
		Harness.waitFor("the banner to go", banners::isEmpty);
	}
}
