/*
 * Tests the main menu: creating a calendar by name, opening a listed file and deleting with a
 * confirmation dialog. Before each test the calendars folder is wiped, the name field is reset and
 * the menu is shown, so each test sees only the files it writes. create is also used by CloudTest
 * to open a calendar before uploading it.
 */
package com.raldanor.src.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainMenuTest {
	static File calendars;

	@BeforeAll
	static void start() {
		Harness.start();
		calendars = new File(Options.homePATH + "Launcher/appData/LessonPlanner/calendars/");
	}

	@BeforeEach
	void mainMenu() {
		Fs.deleteFolder(calendars);
		menu().nameField.ResetValue();
		Engine.app.ui.index = 0;
		Harness.settle();
	}

	static MainMenu menu() {
		return (MainMenu) Engine.app.ui.menus.get(0);
	}

	static void create(String name) {
		// Clicks the name field, types the name, then clicks the create button beside it. Both
		// points are measured from the canvas's top-right corner.
		Harness.click(Options.canvasWidth - Options.scl * 11, Options.canvasHeight - Options.scl * 6.5f);
		Harness.type(name);
		Harness.click(Options.canvasWidth - Options.scl * 5, Options.canvasHeight - Options.scl * 7.5f);
	}

	/** Canvas y of the first row of the local files list. */
	static float firstFile() {
		// The first file row of the list, used by the open and delete tests.
		return Options.canvasHeight - Options.scl * 5.5f;
	}

	@Test
	void createWithGoodNameCreatesTheFileAndOpensItsMonth() {
		create("Term1");
		assertEquals(20, Engine.app.ui.index);
		assertEquals("Term1", Data.fileName);
		// A new calendar is written as an empty JSON object, and the field empties after a good
		// name.
		assertEquals("{}", Fs.ReadText(new File(calendars, "Term1.cal")));
		assertEquals("", menu().nameField.GetValue());
	}

	@Test
	void createWithBadNameShowsBannerAndKeepsText() {
		// The space and "!" break the letters-and-digits rule, so the menu stays and the typed
		// text is kept.
		create("my term!");
		assertEquals(0, Engine.app.ui.index);
		assertTrue(Harness.banners().toString().contains("Please use only letters and numbers in file names"));
		assertEquals("my term!", menu().nameField.GetValue());
	}

	@Test
	void listedFileOpens() {
		Fs.WriteText(new File(calendars, "plan.cal"), "{\"0/1/2030\":\"Maths\"}");
		// The file is written from outside the app; the menu needs a frame to list it before the
		// click.
		Harness.settle();
		Harness.click(Options.scl * 5, firstFile());
		assertEquals(20, Engine.app.ui.index);
		assertEquals("plan", Data.fileName);
		assertEquals("Maths", Data.dates.get("0/1/2030"));
	}

	@Test
	void deleteAsksFirst() {
		File plan = new File(calendars, "plan.cal");
		Fs.WriteText(plan, "{}");
		Harness.settle();
		// Escape dismisses the Delete dialog and the file is kept; Return confirms it and the file
		// goes.
		Harness.answer(Options.scl * 2, firstFile(), "Delete", "Escape");
		assertTrue(plan.exists());
		Harness.answer(Options.scl * 2, firstFile(), "Delete", "Return");
		assertFalse(plan.exists());
	}
}
