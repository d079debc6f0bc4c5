/*
 * Starts one classic game for all the tests, then checks its opening coins, lives, level and six
 * slots. Each slot is chosen with Play.slot, its item placed with Play.place, and the result
 * counted with Play.all. Slot 3 drops a boulder as soon as it is chosen and goes back to arrows.
 * The tests share that one game, so each gives a slot an amount of 1 before using it.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;
import com.raldanor.src.entites.Arrow;
import com.raldanor.src.entites.Boulder;
import com.raldanor.src.entites.Cannon;
import com.raldanor.src.entites.Knight;
import com.raldanor.src.entites.Mine;
import com.raldanor.src.entites.SpikedWall;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NewGameTest {
	@BeforeAll
	static void start() {
		Play.newGame();
	}

	@Test
	void classicStartsWithCoinsLivesAndSlotBar() {
		assertEquals(10, Game.coins);
		assertEquals(50, Game.lives);
		assertEquals(0, Game.level);
		assertEquals(6, Game.slots.size());
	}

	@Test
	void eachSlotPlacesItsItemWhereClicked() {
		// Indexed by slot number; slot 3 holds null and is skipped, since the boulder is not
		// placed by a click.
		Class<?>[] kinds = {Arrow.class, SpikedWall.class, Mine.class, null, Knight.class, Cannon.class};
		for (int i : new int[] {0, 1, 2, 4, 5}) {
			Slot slot = Game.slots.get(String.valueOf(i));
			slot.amount = 1;
			Play.slot(i);
			assertEquals(i, Engine.game.slotID);
			Class<?> kind = kinds[i];
			int before = Play.all(kind).size();
			// Spreads the clicks across the field: slots 0, 1, 2, 4 and 5 go to x = -5, -3, -1, 3
			// and 5.
			float x = i * 2 - 5;
			Play.place(x, 2);
			Harness.waitFor("slot " + i + " to place its item", () -> Play.all(kind).size() == before + 1);
			// Placing uses up the one item the slot was given.
			assertEquals(0, slot.amount);
			// Arrows leave from the bow; the rest land where clicked (the canvas may be scaling).
			if (i != 0)
				assertEquals(x, ((Entity) Play.all(kind).get(before)).x, 1.5f);
		}
	}

	@Test
	void aimPreviewFollowsThePointerWhileArrowsAreSelected() {
		Play.slot(0);
		Harness.move(Play.x(-10), Play.y(0));
		float aim = Arrow.publicDistance;
		Harness.move(Play.x(0), Play.y(4));
		Harness.waitFor("the aim to follow the pointer", () -> Arrow.publicDistance != aim);
	}

	@Test
	void pickingTheBoulderDropsOneAndReselectsArrows() {
		Game.slots.get("3").amount = 1;
		Play.slot(3);
		Harness.waitFor("a boulder", () -> Play.all(Boulder.class).size() == 1);
		assertEquals(0, Game.slots.get("3").amount);
		assertEquals(0, Engine.game.slotID);
	}
}
