/*
 * Checks that a saved login the server refuses is dropped at start-up: the launcher shows the
 * login form (index 1) with the reason and deletes the "acc" file.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldanor.core.Harness;
import com.raldanor.core.Login;
import com.raldanor.src.UI;

import java.io.File;

import org.junit.jupiter.api.Test;

class SavedLoginTest {
	@Test
	void aSavedLoginNoLongerValidIsDropped() throws Exception {
		File data = Fixture.home("saved");
		Fixture.saveLogin(data, "ended", "ended", "ended");
		System.setProperty("version", "1");
		Harness.start();
		Harness.waitFor("the form", () -> "Your saved login info is no longer valid".equals(Login.loginStatus));
		assertEquals(1, UI.index);
		assertFalse(new File(data, "acc").exists());
	}
}
