package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;
import com.raldanor.src.Engine;
import com.raldanor.src.Game;
import com.raldanor.src.Play;
import com.raldanor.src.UI;
import com.raldanor.src.Wave;

import java.io.File;

import org.junit.jupiter.api.Test;

class DeadTest {
	@Test
	void givingUpShowsTheWaveAndKeepsTheBestThenTheTitleStartsAFreshGame() {
		Play.newGame();
		File best = new File(Options.homePATH + "Launcher/appData/FallenWalls/sc");
		best.delete();
		Game.level = 3;
		Harness.click(Play.waveButton());
		Harness.waitFor("wave 3", () -> Wave.enemies > 0);
		Harness.key("p");
		Dead dead = (Dead) Engine.ui.dead;
		Harness.waitFor("the walls to fall at wave 3, the best", () -> UI.index == 5 && dead.bestWave == 3);
		assertEquals("3", Fs.ReadText(best));
		Harness.click(dead.play);
		Play.classic();
		Harness.click(Play.waveButton());
		Harness.waitFor("wave 0 of the new game", () -> Wave.enemies == 2);
	}
}
