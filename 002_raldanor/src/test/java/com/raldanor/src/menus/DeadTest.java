/*
 * Gives up during wave 3 with the "p" key, then waits for the Dead screen (index 5). It goes back
 * to the title and starts a new Classic game, whose first wave must again be two knights, showing
 * the level was reset.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Harness;
import com.raldanor.src.Engine;
import com.raldanor.src.Game;
import com.raldanor.src.Play;
import com.raldanor.src.UI;
import com.raldanor.src.Wave;

import org.junit.jupiter.api.Test;

class DeadTest {
	@Test
	void givingUpShowsTheDeadScreenThenTheTitleStartsAFreshGame() {
		Play.newGame();
		// Set before the button, so the wave spawned is wave 3.
		Game.level = 3;
		Harness.click(Play.waveButton());
		Harness.waitFor("wave 3", () -> Wave.enemies > 0);
		Harness.key("p");
		Dead dead = (Dead) Engine.ui.dead;
		Harness.waitFor("the walls to fall", () -> UI.index == 5);
		Harness.click(dead.back);
		Play.classic();
		Harness.click(Play.waveButton());
		Harness.waitFor("wave 0 of the new game", () -> Wave.enemies == 2);
	}
}
