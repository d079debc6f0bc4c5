/*
 * Tests the browser sign-in from start to end. It waits for the login window and clicks the button
 * that opens the sign-in. It checks that the browser was asked to open the sign-in page for the
 * new key, then signs in on that page itself. Last, it expects the library with the user's name
 * loaded and the login saved to disk.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Account;
import com.raldanor.core.Harness;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.src.UI;

import java.io.File;

import org.junit.jupiter.api.Test;

class BrowserLoginTest {
	@Test
	void loginInTheBrowser() throws Exception {
		File data = Fixture.home("browser");
		System.setProperty("version", "1");
		Harness.start();
		Harness.waitFor("the login window", () -> UI.lastIndex == 1 && Options.winWidth == 1000);
		Harness.click(((LoginMenu) UI.login).openLogin);
		// Login.id stays empty until startLogin has fetched a key.
		Harness.waitFor("a key", () -> !Login.id.isEmpty());
		String page = "https://portal.example/account/login/?id=" + Login.id + "&key=" + Login.key;
		Harness.waitFor("the browser", () -> {
			try {
				return Fixture.opened().contains(page);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The test is the browser: it signs in on the page it was asked to open.
		Login.post("https://portal.example/account/login/", "id", Login.id, "key", Login.key, "USERNAME", "bob", "PASSWORD", "bob-pass");
		Harness.waitFor("the library", () -> UI.index == 10);
		assertEquals("bob", Account.accountDetails[6]);
		assertTrue(new File(data, "acc").exists());
	}
}
