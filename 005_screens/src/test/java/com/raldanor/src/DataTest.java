/*
 * Checks the file-name rule and that load gives an empty calendar when the file is missing or
 * broken.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Options;
import com.raldanor.core.tools.Fs;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataTest {
	@Test
	void fileNamesAreLettersAndDigitsOnly() {
		assertTrue(Data.setFileName("Term2"));
		for (String bad : new String[] { "", "my plan", "../Term2", "plan.cal", "plan-2" })
			assertFalse(Data.setFileName(bad), bad);
		// Each rejected name left the accepted Term2 in place.
		assertEquals("Term2", Data.fileName);
	}

	@Test
	void missingOrBrokenFileIsAnEmptyCalendar(@TempDir Path home) {
		// Points file() into the temporary folder.
		Options.homePATH = home + "/";
		Options.applicationID = "LessonPlanner";
		Data.setFileName("plan");
		// The entry put before each load shows that load replaced the map. The first load finds no
		// file and writes one; the second finds unparsable text.
		Data.dates.put("0/1/2030", "Maths");
		Data.load();
		assertTrue(Data.dates.isEmpty());
		Fs.WriteText(new File(home + "/Launcher/appData/LessonPlanner/calendars/plan.cal"), "not a calendar");
		Data.dates.put("0/1/2030", "Maths");
		Data.load();
		assertTrue(Data.dates.isEmpty());
	}
}
