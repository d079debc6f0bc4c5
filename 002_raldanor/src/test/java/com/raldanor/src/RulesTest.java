/*
 * Checks the game's rules by building entities straight into Game.entities and ticking them by
 * hand, with no window or game thread. Each test starts from Game.reset, so entities from one case
 * never meet the next. For the same reason, the pair table in the first test calls newGame again
 * for every row.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.src.entites.Coin;
import com.raldanor.src.entites.Enemy;
import com.raldanor.src.entites.EnemyCatapult;
import com.raldanor.src.entites.EnemyKnight;
import com.raldanor.src.entites.EnemyMage;
import com.raldanor.src.entites.EnemyShield;
import com.raldanor.src.entites.Friendly;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game's rules, through its classes without a window. */
class RulesTest {
	@BeforeEach
	void newGame() {
		Game.reset();
		// Set after reset, so every tick below uses the same fixed step.
		Game.deltaTime = 10;
	}

	/**
	 * Team 1 builds an Enemy, team 2 a Friendly and any other number a plain Entity, all at height
	 * 5, so the pairs below differ only in team and x.
	 */
	static Entity on(int team, float x) {
		Entity e = team == 1 ? new Enemy(x, 5) : team == 2 ? new Friendly(x, 5) : new Entity(x, 5);
		return Play.put(e);
	}

	/**
	 * Compares the exact class, so subclasses of kind are not counted.
	 */
	static long count(Class<?> kind) {
		return Game.entities.values().stream().filter(e -> e.getClass() == kind).count();
	}

	@Test
	void teamsDamageAndPushAsTheirPairsSay() {
		// team of a, team of b touching it: does a lose health, is a pushed
		int[][] pairs = {{1, 2, 1, 1}, {2, 1, 1, 1}, {1, 0, 1, 1}, {0, 1, 0, 0}, {0, 0, 0, 1},
				{1, 1, 0, 0}, {2, 2, 0, 0}, {2, 0, 0, 0}, {0, 2, 0, 0}};
		for (int[] p : pairs) {
			newGame();
			// b stands .2 to the right of a, so a push on a shows as a negative forceX. Damage
			// shows as health falling from 5 to 4; for example row {1, 2, 1, 1} has an Enemy
			// beside a Friendly lose 1 and move left, while {0, 1, 0, 0} leaves a plain entity
			// untouched.
			Entity a = on(p[0], 0), b = on(p[1], .2f);
			a.tick();
			b.tick();
			String pair = p[0] + "/" + p[1];
			assertEquals(p[2] == 1 ? 4 : 5, a.health, "damage to " + pair);
			assertEquals(p[3] == 1, a.forceX < 0, "push of " + pair);
		}
		// Against team 2 a push is divided by the mass; damage lands once per .3 s.
		newGame();
		Entity catapult = Play.put(new EnemyCatapult(0, 5)), friend = on(2, .2f);
		catapult.tick();
		friend.tick();
		// The Friendly ticks twice, but the catapult loses only 1 health, so the second tick falls
		// inside the .3 s gap.
		friend.tick();
		assertEquals(-1, catapult.forceX, .01f);
		assertEquals(49, catapult.health);
	}

	@Test
	void eachWaveCountsTheEnemiesItSpawnsAndRefillsArrows() {
		// Levels 0, 9, 11 and 40 sit on both sides of where shields (from 9) and catapults (from
		// 11) first appear.
		for (int level : new int[] {0, 9, 11, 40}) {
			newGame();
			// Arrows are lowered to 3 first, so the refill to 20 by spawn is visible.
			Game.slots.get("0").amount = 3;
			Wave.spawn(level);
			// The game was just reset, so every entity after spawn belongs to the wave and must
			// match Wave.enemies.
			assertEquals(Game.entities.size(), Wave.enemies, "level " + level);
			assertEquals(20, Game.slots.get("0").amount);
			assertEquals(level < 9, count(EnemyShield.class) == 0, "shields at " + level);
			assertEquals(level < 11, count(EnemyCatapult.class) == 0, "catapults at " + level);
		}
		// Read after the last level, 40, whose entities are still on the field.
		assertTrue(count(EnemyMage.class) > 0);
		newGame();
		Wave.spawn(0);
		assertEquals(2, count(EnemyKnight.class));
		assertEquals(2, Wave.enemies);
	}

	@Test
	void aKilledEnemyDropsItsCoinsOnce() {
		// Set by hand because no wave was spawned; the second remove must neither drop more coins
		// nor lower the count again, leaving 1.
		Wave.enemies = 2;
		EnemyKnight killed = Play.put(new EnemyKnight(0, -6));
		killed.remove();
		killed.remove();
		long coins = count(Coin.class);
		assertTrue(coins >= killed.minCoinDrop && coins <= killed.maxCoinDrop, coins + " coins");
		assertEquals(1, Wave.enemies);
	}
}
