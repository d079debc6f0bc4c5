/*
 * Walks one user through a single running launcher in the order that @Order sets, so each test
 * starts where the one before it stopped. The path runs through a refused login, a successful
 * login with its changelog, the store and an app page, a refused launch, a library download, the
 * settings and sign-out. The state the tests share lives in launcher statics such as UI.index,
 * Core.ui, Login and Account, and in the data folder from Fixture.home. A test run on its own
 * would start on the wrong screen. Clicks use canvas coordinates built from the canvas size and
 * Options.scl.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.Texture;
import com.raldanor.core.menus.Link;
import com.raldanor.core.menus.Message;
import com.raldanor.src.Application;
import com.raldanor.src.LauncherOptions;
import com.raldanor.src.UI;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A user's way through the launcher: login, changelog, library, store, app page, settings, sign out. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {
	static File data;
	static LoginMenu login;

	/**
	 * Runs once, with a fresh home and a user who owns nothing, so the library starts empty; it
	 * waits for the login screen (lastIndex 1) in its 1000-pixel-wide window.
	 */
	@BeforeAll
	static void start() throws Exception {
		data = Fixture.home("launcher");
		Fixture.own("alice");
		System.setProperty("version", "1");
		Harness.start();
		Harness.waitFor("the login window", () -> UI.lastIndex == 1 && Options.winWidth == 1000);
		login = (LoginMenu) UI.login;
	}

	@Test
	@Order(1)
	void needAccountAndForgotPasswordAskToOpenTheirPages() {
		Harness.click(login.needAccount);
		// Core.ui 2 is the link box that the button opens; closeLink returns it to 0.
		assertEquals(2, Core.ui);
		assertEquals("https://launcher.example/account/?menu=need", Link.url);
		closeLink();
		Harness.click(login.forgotPassword);
		assertEquals("https://launcher.example/account/?menu=forgot", Link.url);
		closeLink();
	}

	@Test
	@Order(2)
	void aWrongPasswordIsRefusedWithItsReason() {
		// The username field is 60 pixels from the canvas centre; the password field is at the
		// centre.
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 2 + 60);
		Harness.type("alice");
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 2);
		Harness.type("wrong");
		Harness.click(login.basicLogin);
		Harness.waitFor("the refusal", () -> "Incorrect username or password".equals(Login.loginStatus));
		assertEquals(1, UI.index);
		// A refused login stays on the login screen (index 1) and saves no "acc" file.
		assertFalse(new File(data, "acc").exists());
	}

	@Test
	@Order(3)
	void loginShowsTheChangelogOnceThenTheLibrary() {
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 2);
		// Deletes the five characters of "wrong" before the right password is typed.
		for (int i = 0; i < "wrong".length(); i++)
			Harness.key("BackSpace");
		Harness.type("alice-pass");
		Harness.click(login.basicLogin);
		// Core.ui 3 is the changelog box shown over the library at index 10.
		Harness.waitFor("the changelog", () -> Core.ui == 3 && UI.index == 10);
		assertTrue(Message.message.startsWith("Change Log:\n\n") && Message.message.length() > 20, Message.message);
		assertEquals("alice", Account.accountDetails[6]);
		assertTrue(new File(data, "acc").exists());
		// The login stores the current version as lastVersionPlayed; a later login on the same
		// version does not show the changelog again.
		assertEquals("1.0.0", Options.get("lastVersionPlayed"));
		// The box's close point is 30 pixels in from its edge at height / 2 from the centre.
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight / 2 - Message.height / 2 + 30);
		assertEquals(0, Core.ui);
		Harness.waitFor("the empty library", () -> Library.serverResponse.equals("Loading App Panels"));
		assertEquals("", Library.ownedSoftware);

		// A button 12 scales left of centre; after a second the library and an empty overlay must
		// still be there.
		nav(-12);
		Harness.sleep(1000);
		assertEquals(10, UI.index);
		assertEquals(0, Core.ui);
	}

	@Test
	@Order(4)
	void theStoreShowsItsListsAndOpensAnAppPage() {
		nav(4);
		Store store = (Store) UI.store;
		// The store fills its lists after it opens: two free apps, one newest and one favourite.
		Harness.waitFor("the store's lists", () -> store.free.size() == 2 && store.newest.size() == 1 && store.favorites.size() == 1);
		// The first free app's tile, at a sixth of the width and 7 scales in from the bottom edge.
		Harness.click(Options.canvasWidth / 6, Options.canvasHeight - Options.scl * 7);
		assertEquals(11, UI.index);
		assertEquals("tinyapp", App.applicationID);
		Harness.waitFor("the app page", () -> App.serverResponse.contains("\"name\":\"Tiny App\"")
				&& Texture.textures.containsKey("launcher_tinyapp_banner"));
		Harness.settle();
		// The user owns nothing yet, so the page's download button opens the app's store link
		// instead.
		assertFalse(((App) UI.app).owns);
		Harness.click(App.download);
		assertEquals(2, Core.ui);
		assertEquals("https://launcher.example/apps/?id=tinyapp", Link.url);
		closeLink();
	}

	@Test
	@Order(5)
	void anAppTheUserDoesNotOwnIsNotLaunched() {
		// A launch request for an app the user does not own ends its job without making the app's
		// folder.
		Application.run("tinyapp", true);
		Harness.waitFor("the refusal", () -> !Application.JobRunning);
		assertFalse(new File(data, "Launcher/app/tinyapp").exists());
	}

	@Test
	@Order(6)
	void theLibraryListsOwnedAppsAndDownloadsOne() throws Exception {
		// Ownership is kept by the server and Account.ownsApp asks each time, so this takes effect
		// with no restart.
		Fixture.own("alice", "tinyapp");
		nav(-4);
		Harness.waitFor("the owned apps", () -> Library.ownedSoftware.startsWith("[{"));
		// The first owned app's panel, 11 scales from the left and 4 from the bottom edge.
		Harness.click(Options.scl * 11, Options.canvasHeight - Options.scl * 4);
		assertEquals("tinyapp", App.applicationID);
		Harness.waitFor("the app's panel", () -> ((App) UI.app).owns && App.serverResponse.startsWith("{") && App.mainFile.equals("main.jar"));
		Harness.settle();
		// (canvasWidth + 12·scl) / 2 is canvasWidth / 2 + 6·scl, a point on the button right of
		// centre.
		Harness.click(App.download, (Options.canvasWidth + Options.scl * 12) / 2, Options.canvasHeight / 2);
		File app = new File(data, "Launcher/app/tinyapp/");
		// JobRunning turns false when the download job ends; the checks below expect main.jar, a
		// version file and a saves folder.
		Harness.waitFor("the download", () -> !Application.JobRunning);
		assertTrue(new File(app, "main.jar").length() > 0);
		assertTrue(new File(app, "version").exists());
		assertTrue(new File(app, "saves").isDirectory());
		assertEquals(10, UI.index);
	}

	@Test
	@Order(7)
	void settingsAreStoredAndReadBack() {
		// The settings button is 12 scales right of centre; it opens index 13.
		nav(12);
		assertEquals(13, UI.index);
		Settings settings = (Settings) UI.settings;
		Harness.click(settings.keepOpen);
		assertEquals("true", Options.get("KeepOpenOnBoot"));
		// Resetting the field before Load shows that the value came back from stored options, not
		// from memory.
		LauncherOptions.keepWindowLauncherOpenOnBoot = false;
		LauncherOptions.Load();
		assertTrue(LauncherOptions.keepWindowLauncherOpenOnBoot);
		Harness.click(settings.keepOpen);
		assertEquals("false", Options.get("KeepOpenOnBoot"));
		assertFalse(LauncherOptions.keepWindowLauncherOpenOnBoot);
	}

	@Test
	@Order(8)
	void signingOutAsksFirst() {
		// The sign-out button, 5 scales in from the right; it opens a confirmation (index 3) in a
		// 600-wide window.
		Harness.click(Options.canvasWidth - Options.scl * 5, Options.canvasHeight - Options.scl);
		assertEquals(3, UI.index);
		Harness.waitFor("the small window", () -> Options.winWidth == 600);
		// The button 100 pixels right of centre cancels, back to the library at width 1280; the
		// one 100 pixels left confirms.
		Harness.click(Options.canvasWidth / 2 + 100, Options.canvasHeight / 2 - 50);
		assertEquals(10, UI.index);
		Harness.waitFor("the launcher's window", () -> Options.winWidth == 1280);
		Harness.click(Options.canvasWidth - Options.scl * 5, Options.canvasHeight - Options.scl);
		Harness.waitFor("the small window", () -> Options.winWidth == 600);
		Harness.click(Options.canvasWidth / 2 - 100, Options.canvasHeight / 2 - 50);
		assertEquals(1, UI.index);
		// Signing out deletes the saved login and clears the session id.
		assertFalse(new File(data, "acc").exists());
		assertNull(Account.accountDetails[0]);
	}

	/** Clicks a button of the navigation bar, placed at so many scales from the middle. */
	static void nav(float scales) {
		// nav(4), for example, clicks 4·scl right of centre, one scale from the bottom edge.
		Harness.click(Options.canvasWidth / 2 + Options.scl * scales, Options.canvasHeight - Options.scl);
	}

	/** Answers "No" on the core's "Would you like to visit" box, once it has grown to its size. */
	static void closeLink() {
		Harness.waitFor("the box", () -> Core.toURL.zoom == 1);
		// Uses the box's own unit of width / 60, not Options.scl, to find "No" at 5 units left of
		// centre.
		float scl = Options.canvasWidth / 60f;
		Harness.click(Options.canvasWidth / 2 - scl * 5, Options.canvasHeight / 2 - scl * 2);
		assertEquals(0, Core.ui);
	}
}
