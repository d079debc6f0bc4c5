package com.raldanor.src;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.ui.Button;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.menus.Modes;
import com.raldanor.src.menus.TitleScreen;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/** Fallen Walls as a user plays it: Play, Classic, then clicks on the field and the slot bar. */
public final class Play {
	/** Starts the program and opens a new Classic game from its title. */
	public static void newGame() {
		Harness.start();
		// Below 30 fps autofocus shrinks the canvas, and the game thread then reads the mouse
		// against the screen's centre: the tests keep the canvas at the window's size.
		Options.autoFocus = false;
		WindowManager.window.ResizeFrame();
		classic();
	}

	/** From the title: Play, then Classic. */
	public static void classic() {
		Harness.waitFor("the title", () -> UI.index == 1);
		Harness.click(((TitleScreen) Engine.ui.title).play);
		Harness.waitFor("the modes", () -> UI.index == 2);
		Harness.click(((Modes) Engine.ui.modes).classic);
		Harness.waitFor("a new game", () -> UI.index == 0);
	}

	/** Clicks a field position once the slot's time-out allows another item. */
	public static void place(float wx, float wy) {
		Harness.waitFor("the spawn timer", () -> Engine.game.spawnTimer <= 0);
		Harness.click(x(wx), y(wy));
	}

	/** The "Start New Wave" button, shown between waves. */
	public static Button waveButton() {
		return Engine.game.waveButton;
	}

	/** Canvas x of a field position (world units from the centre). */
	public static float x(float wx) {
		return Options.canvasWidth / 2f + wx * Options.scl;
	}

	public static float y(float wy) {
		return Options.canvasHeight / 2f + wy * Options.scl;
	}

	/** Clicks slot i of the slot bar at the top centre. */
	public static void slot(int i) {
		Harness.click(x((i - 6) * 1.5f), Options.canvasHeight - Options.scl);
	}

	/** The living entities of a kind, read while the game's tick runs. */
	public static <T> List<T> all(Class<T> type) {
		while (true) {
			try {
				List<T> found = new ArrayList<>();
				for (Entity e : Game.entities.values())
					if (type.isInstance(e) && !e.dead)
						found.add(type.cast(e));
				return found;
			} catch (ConcurrentModificationException e) {
			}
		}
	}

	/** Adds an entity to the field as the game does. */
	public static <T extends Entity> T put(T entity) {
		Game.entities.put(String.valueOf(entity.id), entity);
		return entity;
	}
}
