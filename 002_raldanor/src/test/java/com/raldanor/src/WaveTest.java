/*
 * Runs one Classic game across all three tests, started once in @BeforeAll. Each test therefore
 * reads the lives, coins and level left behind by whichever test JUnit ran before it, rather than
 * fixed values. Tests poll the live game through Harness.waitFor and Play.all, because the game
 * thread moves and removes entities between calls.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;
import com.raldanor.src.entites.Coin;
import com.raldanor.src.entites.EnemyKnight;
import com.raldanor.src.entites.Mine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WaveTest {
	@BeforeAll
	static void start() {
		Play.newGame();
	}

	@Test
	void startNewWaveSpawnsTheLevelsWaveAndClearingItRaisesTheWave() {
		int lives = Game.lives;
		Harness.click(Play.waveButton());
		Harness.waitFor("wave 0: two knights", () -> Wave.enemies == 2 && Play.all(EnemyKnight.class).size() == 2);
		// A spiked wall is put into slot 1 directly, then selected and placed at (-12, -5); the
		// level rises only once both knights are gone.
		Game.slots.get("1").amount = 1;
		Play.slot(1);
		Play.place(-12, -5);
		Harness.waitFor("the spiked wall to clear the wave", () -> Game.level == 1);
		assertEquals(0, Wave.enemies);
		// Unchanged lives show that neither knight reached the castle.
		assertEquals(lives, Game.lives);
	}

	@Test
	void killedEnemiesDropCoinsThatThePointerCollects() {
		int coins = Game.coins;
		// The mine sits just below the knight. Every coin on the field once at least 4 exist,
		// including any left over from earlier, counts as dropped.
		Play.put(new Mine(0, -6.5f));
		Play.put(new EnemyKnight(0, -6));
		Harness.waitFor("coins", () -> Play.all(Coin.class).size() >= 4);
		int dropped = Play.all(Coin.class).size();
		for (Coin coin : Play.all(Coin.class)) {
			// A coin still falling or sliding would move away from the pointer, so it is only
			// pointed at after it lands and stops.
			Harness.waitFor("the coin to land", () -> coin.dead || coin.hitGround && coin.forceX == 0);
			Harness.move(Play.x(coin.x), Play.y(coin.y));
			Harness.waitFor("the pointer to collect a coin", () -> coin.dead);
		}
		assertEquals(coins + dropped, Game.coins);
	}

	@Test
	void anEnemyReachingTheCastleCostsLives() {
		int lives = Game.lives;
		int coins = Play.all(Coin.class).size();
		EnemyKnight knight = Play.put(new EnemyKnight(13, -6));
		Harness.waitFor("the knight to reach the castle", () -> knight.dead);
		assertEquals(lives - knight.damage, Game.lives);
		// A knight lost at the castle adds no coins to the field.
		assertEquals(coins, Play.all(Coin.class).size());
	}
}
