/*
 * Tests the cloud list, pulling a file, uploading and error banners, with one app and a local
 * server started once. Sign-in stores the session in system properties, where the app reads it.
 * Before each test the calendars folder is wiped and shared.cal is uploaded to the cloud, so every
 * list holds it. openCloud empties the cloud screen's data and waits for a new answer. row then
 * finds a file's line in that answer, and the file's Open button is clicked at pullX.
 */
package com.raldanor.src.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Harness;
import com.raldanor.core.Options;
import com.raldanor.core.nautilus.Cloud;
import com.raldanor.core.tools.Fs;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.stubs.StubServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloudTest {
	static File calendars;

	/** Signs in at the stand-in and passes the new session on as the launcher does. */
	static void signIn(String user) throws Exception {
		// Posts the user name and the password user + "-pass" as a form, then reads the JSON
		// answer.
		HttpURLConnection login = (HttpURLConnection) new URL("https://portal.example/account/login/gen1/login.php").openConnection();
		login.setDoOutput(true);
		login.getOutputStream().write(("USERNAME=" + user + "&PASSWORD=" + user + "-pass").getBytes(StandardCharsets.UTF_8));
		JSONObject session = (JSONObject) new JSONParser().parse(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// sessionid, sessionkey and token are copied into the properties that a second sign-in
		// overwrites, which switches the user.
		System.setProperty("sessionid", session.get("sessionid").toString());
		System.setProperty("sessionkey", session.get("sessionkey").toString());
		System.setProperty("sessiontoken", session.get("token").toString());
	}

	@BeforeAll
	static void start() throws Exception {
		// The server and the session must exist before the app starts.
		StubServer.start();
		signIn("alice");
		Harness.start();
		calendars = new File(Options.homePATH + "Launcher/appData/LessonPlanner/calendars/");
	}

	@BeforeEach
	void mainMenu() throws Exception {
		Fs.deleteFolder(calendars);
		File shared = new File(Options.temp, "shared.cal");
		// Each test can pull the same shared.cal, holding one Biology day.
		Fs.WriteText(shared, "{\"5/5/2031\":\"Biology\"}");
		Cloud.Upload(shared.getPath());
		// Setting index directly returns to the main menu without clicking through screens.
		Engine.app.ui.index = 0;
		Harness.settle();
	}

	/** Clicks Open Cloud and waits for the cloud's answer. */
	static void openCloud() {
		CloudDir dir = (CloudDir) Engine.app.ui.menus.get(50);
		// Emptying data makes the wait see this click's answer, not one left from an earlier test.
		dir.data = "";
		Harness.click(Options.scl * 5, Options.scl / 2);
		Harness.waitFor("the cloud's answer", () -> !dir.data.isEmpty());
		Harness.settle();
	}

	/** Canvas y of a file of the cloud list, whose Open button is at x = pullX. */
	static float row(String name) {
		// data is a space-separated list. Stars are dropped, it is trimmed and split, and the
		// position of "f:" + name gives the row. With shared.cal second (index 1), scl 20 and h
		// 800, y = 400 + 24 = 424.
		int row = Arrays.asList(((CloudDir) Engine.app.ui.menus.get(50)).data.replace("*", "").trim().split(" ")).indexOf("f:" + name);
		return Options.canvasHeight / 2 + row * Options.scl * 1.2f;
	}

	static float pullX() {
		return Options.canvasWidth / 2 - Options.scl * 4;
	}

	@Test
	void uploadKeepsTheOpenCalendarForTheUser() throws Exception {
		MainMenuTest.create("Term3");
		// The Upload button is drawn at y = h/2 - 2.5·scl in a frame centred on the canvas, which
		// puts it at canvas y = h - 2.5·scl.
		Harness.click(Options.canvasWidth / 2, Options.canvasHeight - Options.scl * 2.5f);
		Harness.waitFor("the upload's answer", () -> Harness.banners().toString().contains("Stored Term3.cal"));
		signIn("bob");
		// The leading space matches a whole list entry. A second user does not see the first
		// user's upload.
		assertFalse(Cloud.List("/").contains(" f:Term3.cal"));
		signIn("alice");
		assertTrue(Cloud.List("/").contains(" f:Term3.cal"));
	}

	@Test
	void openCloudListsAndPullsAFile() {
		openCloud();
		assertEquals(50, Engine.app.ui.index);
		Harness.click(pullX(), row("shared.cal"));
		Harness.waitFor("the month view", () -> Engine.app.ui.index == 20);
		assertEquals("shared", Data.fileName);
		assertEquals("Biology", Data.dates.get("5/5/2031"));
	}

	@Test
	void pullAsksBeforeReplacingALocalFile() {
		File local = new File(calendars, "shared.cal");
		Fs.WriteText(local, "{\"5/5/2031\":\"Local\"}");
		openCloud();
		// Escape dismisses the Override dialog: the screen stays at 50 and the local file keeps
		// its text.
		Harness.answer(pullX(), row("shared.cal"), "Override", "Escape");
		assertEquals(50, Engine.app.ui.index);
		assertTrue(Fs.ReadText(local).contains("Local"));
		// Return accepts the dialog, the cloud copy replaces the local one and the month view
		// opens on it.
		Harness.answer(pullX(), row("shared.cal"), "Override", "Return");
		Harness.waitFor("the month view", () -> Engine.app.ui.index == 20);
		assertEquals("Biology", Data.dates.get("5/5/2031"));
	}

	@Test
	void cloudErrorsShowInABanner() {
		// The session id is kept and put back in finally so that later tests stay signed in.
		String id = System.getProperty("sessionid");
		try {
			System.clearProperty("sessionid");
			openCloud();
			// A failed list leaves the main menu shown and puts the error in a banner.
			assertEquals(0, Engine.app.ui.index);
			assertTrue(Harness.banners().toString().contains("[CLOUD] User is not logged in"), Harness.banners().toString());
			System.setProperty("sessionid", "unknown");
			openCloud();
			assertEquals(0, Engine.app.ui.index);
			assertTrue(Harness.banners().toString().contains("session not found"), Harness.banners().toString());
		} finally {
			System.setProperty("sessionid", id);
		}
	}
}
