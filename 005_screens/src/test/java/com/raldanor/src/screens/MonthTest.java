/*
 * Tests the month grid of the Cal screen, which the tests share and move between months directly.
 * start deletes month.cal and selects it as the open file, so the first day saved starts a fresh
 * calendar. Before each test the month view is shown. clickDay clicks a day where the grid places
 * it, and header clicks the month arrows.
 */
package com.raldanor.src.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MonthTest {
	static Cal cal;

	@BeforeAll
	static void start() {
		Harness.start();
		new File(Options.homePATH + "Launcher/appData/LessonPlanner/calendars/month.cal").delete();
		Data.setFileName("month");
		cal = (Cal) Engine.app.ui.menus.get(20);
	}

	@BeforeEach
	void monthView() {
		Engine.app.ui.index = 20;
		Harness.settle();
	}

	/** Shows a month, then clicks the cell of a day as the grid lays it out. */
	static void clickDay(int month, int year, int day) {
		cal.month = month;
		cal.year = year;
		Harness.settle();
		java.util.Calendar first = new java.util.GregorianCalendar(year, month, 1);
		// The cell is the first day's weekday from Sunday = 0, plus day - 1. January 2022 starts
		// on a Saturday (6), so day 31 is cell 36: column 1 of the sixth row.
		int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float width = Options.canvasWidth / 7;
		// The grid fills the canvas below a header of 4·scl in 7 columns and 6 rows.
		float height = (Options.canvasHeight - Options.scl * 4) / 6;
		// Rows go down from the top; the click is at the centre of the cell.
		Harness.click(width * (cell % 7 + 0.5f), Options.canvasHeight - Options.scl * 4 - height * (cell / 7 + 0.5f));
	}

	static void header(float x) {
		// x is measured in scl from the right edge: 4 moves forward a month and 12 moves back.
		Harness.click(Options.canvasWidth - Options.scl * x, Options.canvasHeight - Options.scl * 2.5f);
	}

	@Test
	void forwardAndBackAcrossYearEnd() {
		// December 2030 moves forward to January 2031, and back again.
		cal.month = 11;
		cal.year = 2030;
		Harness.settle();
		header(4);
		assertEquals(0, cal.month);
		assertEquals(2031, cal.year);
		header(12);
		assertEquals(11, cal.month);
		assertEquals(2030, cal.year);
	}

	@Test
	void dayPlanIsSavedUnderItsDay() {
		clickDay(4, 2030, 10);
		assertEquals(21, Engine.app.ui.index);
		assertEquals(10, ClassSelection.date);
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 2);
		Harness.type("Algebra");
		// Save is drawn at -(h/4) - 1.5·scl from the canvas centre, which is canvas y h/4 -
		// 1.5·scl.
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 4 - Options.scl * 1.5f);
		assertEquals(20, Engine.app.ui.index);
		// the month view reloads the file when it opens
		assertEquals("Algebra", Data.dates.get("4/10/2030"));
	}

	@Test
	void lastDaysOfAMonthStartingSaturdayOpen() {
		// The 31st falls in the sixth row, the last one the grid has.
		clickDay(0, 2022, 31);
		assertEquals(21, Engine.app.ui.index);
		assertEquals(31, ClassSelection.date);
		assertEquals(0, ClassSelection.month);
	}
}
