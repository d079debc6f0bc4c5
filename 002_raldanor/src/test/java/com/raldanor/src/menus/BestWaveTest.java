/*
 * Checks that Dead.onWake reads the best wave from the sc file under homePATH and writes the level
 * back only when it is higher. Against a stored 5, level 3 leaves 5 in place, and level 7 replaces
 * it with 7.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;
import com.raldanor.src.Game;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The best wave, kept in its file, without a window. */
class BestWaveTest {
	@Test
	void onlyAHigherWaveReplacesTheBestInTheFile() {
		// homePATH is pointed at a folder under the working directory, so the file is made beside
		// the test run.
		Options.homePATH = new File("best-wave").getAbsolutePath() + "/";
		Options.applicationID = "FallenWalls";
		File file = new File(Options.homePATH + "Launcher/appData/FallenWalls/sc");
		file.getParentFile().mkdirs();
		Fs.WriteText(file, "5");
		Dead dead = new Dead();
		Game.level = 3;
		dead.onWake();
		assertEquals(5, dead.bestWave);
		assertEquals("5", Fs.ReadText(file));
		Game.level = 7;
		dead.onWake();
		assertEquals(7, dead.bestWave);
		assertEquals("7", Fs.ReadText(file));
	}
}
