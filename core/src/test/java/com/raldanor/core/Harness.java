package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.fail;

import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.UIElement;
import com.raldanor.core.window.WindowManager;
import com.raldanor.stubs.StubServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the program in this JVM as a user starts it (com.raldanor.core.Boot.main) and drives it
 * with real X input through xdotool, under Xvfb. Surefire gives each test class its own JVM, so
 * each class starts one program. The program's home folder is the module's target/home.
 */
public final class Harness {
	private static String windowId;

	/** Starts the stand-in server, then the program, and waits until its boot screen is over. */
	public static void start(String... args) {
		StubServer.start();
		Thread program = new Thread(() -> Boot.main(args), "program");
		program.setDaemon(true);
		program.start();
		waitFor("the program to boot", () -> WindowManager.window != null && WindowManager.window.booted);
		windowId = xdotool("search", "--sync", "--pid", String.valueOf(ProcessHandle.current().pid())).trim().split("\\s+")[0];
		// Marks the window active as a window manager would: tinyfd's zenity dialogs look it up.
		xdotool("exec", "--sync", "xprop", "-root", "-f", "_NET_ACTIVE_WINDOW", "32c", "-set", "_NET_ACTIVE_WINDOW", windowId);
		settle();
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(20);
		}
	}

	/** Gives the program a few frames to take in what just happened. */
	public static void settle() {
		frames(2);
		sleep(300);
	}

	/**
	 * Waits until the program has drawn n more frames: each frame starts a new UIElement list. Input
	 * held across two frame starts has been seen by a whole frame, however slowly it draws.
	 */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			List<UIElement> current = UIElement.elements;
			waitFor("a frame", () -> UIElement.elements != current);
		}
	}

	/**
	 * Clicks a point of the canvas that Boot.Render draws on: pixels from its bottom-left corner.
	 */
	public static void click(float x, float y) {
		press(x, y, 0);
	}

	/** Clicks the button where it was last drawn, for screens that translate to the canvas centre. */
	public static void click(Button button) {
		click(button, Options.canvasWidth / 2f, Options.canvasHeight / 2f);
	}

	/**
	 * Clicks the button where it was last drawn, for screens that translate to the given point,
	 * once a whole frame has drawn it under the pointer (the window may still be resizing).
	 */
	public static void click(Button button, float originX, float originY) {
		waitFor("the pointer over the button", () -> {
			move(originX + field(button, "x"), originY + field(button, "y"));
			List<UIElement> frame = UIElement.elements;
			while (UIElement.elements == frame)
				sleep(5);
			return frame.contains(button) && (boolean) member(button, "hover");
		});
		pressHere(0);
	}

	/** Waits for a whole frame that drew a button with this text, and returns that button. */
	public static Button button(String text) {
		Button[] found = new Button[1];
		waitFor("a button \"" + text + "\"", () -> {
			List<UIElement> frame = UIElement.elements;
			// The frame's list is whole once the program starts the next frame's.
			while (UIElement.elements == frame)
				sleep(5);
			for (UIElement element : frame)
				if (element instanceof Button && text.equals(member(element, "text")))
					found[0] = (Button) element;
			return found[0] != null;
		});
		return found[0];
	}

	/** Presses Tab until the button with this text has the keyboard focus, where Enter presses it. */
	public static void focus(String text) {
		for (int i = 0; i < 50 && !(boolean) member(button(text), "selected"); i++)
			key("Tab");
	}

	/** Holds the left button down at a canvas point for the given time. */
	public static void press(float x, float y, int millis) {
		move(x, y);
		pressHere(millis);
	}

	private static void pressHere(int millis) {
		pressAndRelease(millis);
		settle();
	}

	/** Holds the left button down for the given time and across two frame starts, then lets go. */
	private static void pressAndRelease(int millis) {
		xdotool("mousedown", "1");
		sleep(millis);
		frames(2);
		xdotool("mouseup", "1");
	}

	public static void move(float x, float y) {
		int wx = Math.round(x * Options.winWidth / Options.canvasWidth);
		int wy = Math.round((Options.canvasHeight - y) * Options.winHeight / Options.canvasHeight);
		xdotool("mousemove", "--window", windowId, String.valueOf(wx), String.valueOf(wy));
		frames(2);
	}

	/** Presses and releases a key, named as xdotool names it ("s", "Escape", "F3"). */
	public static void key(String key) {
		hold(key, 120);
	}

	public static void hold(String key, int millis) {
		xdotool("keydown", key);
		sleep(millis);
		frames(2);
		xdotool("keyup", key);
		settle();
	}

	public static void type(String text) {
		xdotool("type", "--delay", "60", "--", text);
		settle();
	}

	/**
	 * Clicks a canvas point whose button opens a message box (tinyfd, through zenity), which holds
	 * the program's frame until it is closed, and answers the box by its title: "Return" for OK,
	 * "Escape" for Cancel.
	 */
	public static void answer(float x, float y, String title, String key) {
		open(x, y);
		focusDialog(title);
		xdotool("key", key);
		settle();
	}

	/**
	 * Clicks a canvas point whose button opens a dialog. The click waits for no frame after the
	 * release: the dialog may hold the very next one.
	 */
	public static void open(float x, float y) {
		move(x, y);
		pressAndRelease(0);
	}

	/**
	 * Waits for the program's dialog with this title (tinyfd's, through zenity) and gives it the
	 * keyboard. It starts no process until the dialog's zenity runs: the program's popen would
	 * inherit the pipes of one starting then, and the dialog would hold them open.
	 */
	public static void focusDialog(String title) {
		waitFor("a dialog \"" + title + "\"", () -> ProcessHandle.current().descendants()
				.anyMatch(p -> p.info().command().orElse("").endsWith("zenity")));
		sleep(1000);
		String dialog = xdotool("search", "--sync", "--onlyvisible", "--name", "^" + title + "$").trim().split("\\s+")[0];
		xdotool("windowfocus", "--sync", dialog);
	}

	/** The banner messages the program shows now and queues, oldest first (the live queue). */
	@SuppressWarnings("unchecked")
	public static List<String> banners() {
		return (List<String>) member(Core.class, "bannerMessages");
	}

	private static float field(Button button, String name) {
		return (float) member(button, name);
	}

	/** A member of an object (or a static one of a class), whatever its access. */
	public static Object member(Object owner, String name) {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		for (; type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public static String xdotool(String... args) {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0)
				fail("xdotool " + String.join(" ", args) + ": " + out);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
