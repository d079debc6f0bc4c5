package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.Harness;
import com.raldanor.core.window.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ExitTest {
	/**
	 * The program as a user starts it, closed through its window (as its close button does), or
	 * with "crash" crashed by the core, its crash window then dismissed by a mouse click on OK.
	 */
	public static void main(String[] args) {
		Thread user = new Thread(() -> {
			Harness.waitFor("the program to boot", () -> WindowManager.window != null && WindowManager.window.booted);
			if (!System.getProperty("crash", "").isEmpty()) {
				Core.Crash(System.getProperty("crash"));
				Harness.waitFor("the crash window", () -> ok(null) != null);
				// A click that comes before the dialog takes input is lost, so a user clicks again.
				for (JButton ok; (ok = ok(null)) != null; Harness.sleep(1000)) {
					Point at = ok.getLocationOnScreen();
					Harness.xdotool("mousemove", String.valueOf(at.x + 5), String.valueOf(at.y + 5), "click", "1");
				}
			} else
				GLFW.glfwSetWindowShouldClose(WindowManager.window.window, true);
		});
		user.setDaemon(true);
		user.start();
		Boot.main(args);
	}

	/** The OK button of a showing window, or of this container. */
	static JButton ok(Container in) {
		for (Component c : in == null ? Window.getWindows() : in.getComponents()) {
			if (c instanceof JButton && c.isShowing() && "OK".equals(((JButton) c).getText()))
				return (JButton) c;
			JButton found = c instanceof Container ? ok((Container) c) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Runs the program in its own JVM and home, and returns its one log file. */
	static String run(String crash, int exitCode) throws Exception {
		File home = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "exit-home").toFile();
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home, "-Dcrash=" + crash,
				"-cp", System.getProperty("java.class.path"), ExitTest.class.getName()).inheritIO().start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		assertEquals(exitCode, program.exitValue());
		File[] logs = new File(home, "Lumonality/arizotazcore/appData/FallenWalls/Logs").listFiles();
		assertEquals(1, logs.length);
		return Files.readString(logs[0].toPath());
	}

	@Test
	void closingWritesTheLogFileAndExitsWithZero() throws Exception {
		String log = run("", 0);
		assertTrue(log.contains("Application FallenWalls") && log.contains("App Closed Successfully"), log);
	}

	@Test
	void aCrashLogsItsExceptionAndItsWindowClosesByMouse() throws Exception {
		String log = run("Crashed on purpose", 1);
		assertTrue(log.contains("java.lang.Exception: Crashed on purpose") && log.contains("at com.raldanor.core.Core.Crash"), log);
	}
}
