/*
 * Starts the launcher in a JVM of its own through launcher, with this test's home and network
 * settings passed as system properties. It watches that process from outside: its output file, its
 * window through xdotool, the files it leaves and its exit code. One case clicks the update
 * screen's button and expects a zero exit once the portal page has opened. The other saves a
 * session, marks an app owned and writes the app's id to the boot file. It then expects the app to
 * be downloaded and run with that session.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Harness;
import com.raldanor.core.Login;
import com.raldanor.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/** The jobs that end the launcher's process, run in a launcher of its own as a user starts it. */
class LaunchTest {

	@Test
	void anOutdatedBootFileOpensThePortalPageAndExits() throws Exception {
		Fixture.home("update");
		File out = new File("update-out.txt");
		Process launcher = launcher(out);
		// The launcher's output shows this marker once the update screen is ready.
		Harness.waitFor("the update screen", () -> Fixture.read(out).contains("----------Done----------"));
		// xdotool search prints the matching window ids; the first one is used.
		String window = Harness.xdotool("search", "--sync", "--pid", String.valueOf(launcher.pid())).trim().split("\\s+")[0];
		Harness.waitFor("the update window", () -> Harness.xdotool("getwindowgeometry", window).contains("550x300"));
		Harness.sleep(500);
		// The 550x300 update screen's button: 36 pixels below its centre.
		Harness.xdotool("mousemove", "--window", window, "275", "186");
		Harness.xdotool("mousedown", "1");
		Harness.sleep(120);
		Harness.xdotool("mouseup", "1");
		assertTrue(launcher.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, launcher.exitValue());
		assertTrue(Fixture.opened().contains("https://launcher.portal.example\n"));
	}

	@Test
	void anOwnedAppInTheBootFileIsDownloadedAndStartedWithTheSession() throws Exception {
		StubServer.start();
		File data = Fixture.home("launch");
		JSONObject session = (JSONObject) new JSONParser().parse(Login.post("https://portal.example/account/login/gen1/login.php", "USERNAME", "bob", "PASSWORD", "bob-pass"));
		Fixture.saveLogin(data, (String) session.get("sessionid"), (String) session.get("sessionkey"), (String) session.get("token"));
		Fixture.own("bob", "tinyapp");
		new File(data, "Launcher/tmp").mkdirs();
		Files.writeString(new File(data, "Launcher/tmp/applicationBootID").toPath(), "tinyapp");
		Process launcher = launcher(new File("launch-out.txt"), "-Dversion=1");
		assertTrue(launcher.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, launcher.exitValue());
		File app = new File(data, "Launcher/app/tinyapp/");
		assertTrue(new File(app, "main.jar").length() > 0);
		// The app records the session it was started with in the "ran" file of its folder.
		Harness.waitFor("the app", () -> Fixture.read(new File(app, "ran")).contains("tinyapp ran with session " + session.get("sessionid")));
	}

	/** Starts the launcher as the README does, with this test's home and stand-in settings. */
	static Process launcher(File out, String... settings) throws Exception {
		List<String> command = new ArrayList<>(List.of("java", "-cp", System.getProperty("java.class.path")));
		// Copies these four properties from the test JVM, so the child uses the same home, hosts
		// file and trust store.
		for (String name : List.of("user.home", "jdk.net.hosts.file", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"))
			command.add("-D" + name + "=" + System.getProperty(name));
		command.addAll(List.of(settings));
		command.add("com.raldanor.core.Boot");
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
	}
}
