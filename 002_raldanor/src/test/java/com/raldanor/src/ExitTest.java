package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.Boot;
import com.raldanor.core.Harness;
import com.raldanor.core.window.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ExitTest {
	/** The program as a user starts it, closed through its window (as its close button does). */
	public static void main(String[] args) {
		Thread user = new Thread(() -> {
			Harness.waitFor("the program to boot", () -> WindowManager.window != null && WindowManager.window.booted);
			GLFW.glfwSetWindowShouldClose(WindowManager.window.window, true);
		});
		user.setDaemon(true);
		user.start();
		Boot.main(args);
	}

	@Test
	void closingWritesTheLogFileAndExitsWithZero() throws Exception {
		File home = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "exit-home").toFile();
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), ExitTest.class.getName()).inheritIO().start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, program.exitValue());
		File[] logs = new File(home, "Lumonality/arizotazcore/appData/FallenWalls/Logs").listFiles();
		assertEquals(1, logs.length);
		String log = Files.readString(logs[0].toPath());
		assertTrue(log.contains("Application FallenWalls") && log.contains("App Closed Successfully"), log);
	}
}
