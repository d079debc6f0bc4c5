/*
 * Plays the store through the window. After a new Classic game, the "s" key opens screen 4, and a
 * tile click buys a knight out of the 10 starting coins. A wall the coins left over can't cover
 * stays unbought, and Escape returns to the game.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;

import org.junit.jupiter.api.Test;

class StoreTest {
	/** Clicks the store's tile for slot i (tiles in slot order, 5 * scl apart). */
	static void tile(int i) {
		// Tile 3 sits at the field's centre, and each step of i moves 5 world units across; tile
		// 4, for example, is 5 units right.
		Harness.click(Play.x((i - 3) * 5), Options.canvasHeight - Options.scl * 5);
	}

	@Test
	void aTileBuysItsItemWhenCoinsCoverThePriceAndEscReturns() {
		Play.newGame();
		Harness.key("s");
		Harness.waitFor("the store", () -> UI.index == 4);
		Slot knight = Game.slots.get("4"), wall = Game.slots.get("1");
		tile(4);
		Harness.waitFor("a knight bought", () -> knight.amount == 1);
		assertEquals(10 - knight.price, Game.coins);
		tile(1);
		assertEquals(0, wall.amount);
		assertEquals(10 - knight.price, Game.coins);
		Harness.key("Escape");
		Harness.waitFor("the game", () -> UI.index == 0);
	}
}
