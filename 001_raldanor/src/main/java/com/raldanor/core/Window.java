package com.raldanor.core;

import static org.lwjgl.BufferUtils.*;
import static org.lwjgl.glfw.Callbacks.*;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryStack.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;

/**
 * Owns one GLFW window. init() creates it, and each loop() call draws one frame, first the intro
 * screen and then the app.
 */
public class Window {

	// the window handle
	public long window;

	// reference ID defines
	// which client
	// were dealing with

	public int referenceID = 0;

	public Window(int referenceID) {
		this.referenceID = referenceID;
	}

	public boolean run = true;
	public boolean running = true;

	// Main window size (if not fullscreen)
	public int width = 600;
	public int height = 400;

	// Set resize to true if you want to resize the window
	public boolean resizeWindow = false;

	public double mouseX;
	public double mouseY;

	public boolean asyncTick = false;
	public boolean watermark = true;
	private boolean appStarted = false;

	// Frame logic

	private double lastFpsTime = glfwGetTime();
	private int frameCount = 0;

	float fadeAlpha = 1.0f;
	private float logoSize = 24 * 30;
	
	String loadingText = "";

	private boolean loginStarted = false;
	boolean canEnterMain = true;

	private boolean savedAsyncTick;

	public float ayncDeltaTime = 0.0f;

	// Time of the last asynchronous tick, used for its delta time
	long lastTickNanos = System.nanoTime();

	// True while no asynchronous tick is running
	public boolean threadEnd = true;

	/**
	 * Call this on the thread that will call loop(), because the GL context is made current and
	 * the GL capabilities are created here.
	 */
	public long init() {

		// Setup an error callback. The default implementation
		// will print the error message in System.err.
		GLFWErrorCallback.createPrint(System.err).set();

		// Initialize GLFW. Most GLFW functions will not work before doing this.
		if (!glfwInit())
			throw new IllegalStateException("Unable to initialize GLFW");

		// Configure GLFW
		glfwDefaultWindowHints(); // optional, the current window hints are
									// already the default
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE); // the window will stay
													// hidden after creation
		glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE); // the window will be
													// resizable

		// Create the window
		window = glfwCreateWindow(width, height, "Window", 0, 0);
		// Boot.window is set before the zero check, so it is 0 when window creation fails.
		com.raldanor.Boot.window = window;
		if (window == 0)
			throw new RuntimeException("Failed to create the GLFW window");

		// Get the thread stack and push a new frame
		try (MemoryStack stack = stackPush()) {
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*

			// Get the window size passed to glfwCreateWindow
			glfwGetWindowSize(window, pWidth, pHeight);

			// Get the resolution of the primary monitor
			GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());

			// Center the window
			glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2,
					(vidmode.height() - pHeight.get(0)) / 2);
		} // the stack frame is popped automatically

		// Make the OpenGL context current
		glfwMakeContextCurrent(window);

		// Make the window visible
		glfwShowWindow(window);

		glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_HIDDEN);
		glfwSetKeyCallback(window, new KeyboardInput());
		glfwSetCharCallback(window, new KeyboardTextInput());
		glfwSetScrollCallback(window, new MouseScroll());
		
		// This line is critical for LWJGL's interoperation with GLFW's
		// OpenGL context, or any context that is managed externally.
		// LWJGL detects the context that is current in the current thread,
		// creates the GLCapabilities instance and makes the OpenGL
		// bindings available for use.
		GL.createCapabilities();
		// GL calls only work after GL.createCapabilities(), so this must stay below it.
		glEnable(GL_TEXTURE_2D);
		setTitle(String.valueOf(referenceID));
		return window;

	}

	/**
	 * Draws one frame. When Boot.run is false, it destroys the window and exits the process, so it
	 * does not return in that case.
	 */
	public void loop() {

		// Set the clear color
		if (!RenderObjects.useMaps) {
			glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
			// Clear the frame buffer
			glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		}

		// Set the new edit buffers

		try (MemoryStack stack = stackPush()) {
			// These buffers are reused for several GLFW queries, so each value holds only until
			// the next call fills them.
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*
			if (resizeWindow) {
				resizeWindow = false;
				// Get the resolution of the primary monitor
				GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
				// Centers the window on the primary monitor. A 980x549 window on a 1920x1080
				// monitor goes to (470, 265).
				glfwSetWindowSize(window, width, height);
				glfwGetWindowPos(window, pWidth, pHeight);
				glfwSetWindowPos(window, (vidmode.width() - width) / 2,
						(vidmode.height() - height) / 2);
			}

			// Match the viewport to the framebuffer size
			glfwGetFramebufferSize(window, pWidth, pHeight);
			// The viewport is in framebuffer pixels, while width, height and the projection use
			// window coordinates, which can differ on scaled displays.
			glViewport(0, 0, pWidth.get(0), pHeight.get(0));

			glfwGetWindowSize(window, pWidth, pHeight);

			width = pWidth.get(0);
			height = pHeight.get(0);

			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			// The y axis points up from the bottom edge, but GLFW cursor positions start at the
			// top left.
			glOrtho(0, width, 0, height, 0, 1);

		}

		// STATS
		double now = glfwGetTime();
		frameCount++;
		// Updates Options.fps once a second. For example, 61 frames in 1.01 s gives 61.
		if (now - lastFpsTime >= 1.0) {
			Options.fps = frameCount;
			frameCount = 0;
			lastFpsTime = now;
		}
		// END STATS

		mouseX = getCursorPosX(window);
		mouseY = getCursorPosY(window);

		Mouse.mouseLeftIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT);
		Mouse.mouseRightIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT);

		Options.widthOfScreen = width;
		Options.heightOfScreen = height;

		if (Mouse.mouseLeftIsDown > 0)
			Mouse.left = true;
		else
			Mouse.left = false;
		if (Mouse.mouseRightIsDown > 0)
			Mouse.right = true;
		else
			Mouse.right = false;
		Mouse.x = mouseX;
		Mouse.y = mouseY;

		// AppStart runs only once, on the first frame after the intro clears watermark.
		if (!watermark) {

			if (!appStarted) {
				com.raldanor.Boot.AppStart(referenceID);
				appStarted = true;
				threadEnd = true;
				lastTickNanos = System.nanoTime();
			}

			if (asyncTick) {
				// Starts a new thread every frame. TickTask does nothing while an earlier tick
				// still has threadEnd false, so ticks can be dropped.
				new Thread(new TickTask(this)).start();
			} else {
				threadEnd = true;
				com.raldanor.Boot.tick(referenceID);
			}

			com.raldanor.Boot.render(referenceID);
		} else {

			if (!loginStarted) {
				loginStarted = true;

				//Save state
				savedAsyncTick = asyncTick;
				
				loadingText = "Logging you in";

				// The login thread starts and holds canEnterMain false only if all three
				// properties are set.
				if (System.getProperty("sessionid") != null) {
					Account.accountDetails[0] = System.getProperty("sessionid");
					if (System.getProperty("sessionkey") != null) {
						Account.accountDetails[1] = System
								.getProperty("sessionkey");
						if (System.getProperty("sessiontoken") != null) {
							Account.accountDetails[2] = System
									.getProperty("sessiontoken");
							canEnterMain = false;
							new Thread(new e(this)).start();
						}
					}
				}
			}

			Options.setTranslate(width / 2, height / 2);

			// While a download is in progress, the fade restarts and the logo grows back, so the
			// intro cannot finish.
			if (Download.inProgress) {
				fadeAlpha = 0;
				if (logoSize < 24 * 15)
					logoSize = 24 * 30;
			}

			// Async ticking is off during the intro and restored from savedAsyncTick when it ends.
			asyncTick = false;

			RenderObjects.setColor(20f, 0f, 80f);
			RenderObjects.drawRect(0f, 0f, width, height, 0f);
			RenderObjects.setColor(255f);
			// The logo shrinks 5% per frame, so going from 720 to 1 or less takes about 135
			// frames, whatever the frame rate.
			logoSize /= 1.05f;

			try {
				RenderObjects.allowStretch = true;
				RenderObjects.renderTextureInCenter = false;
				RenderObjects.drawImage("raldanor", 0f, 0f, 500f, 500f
						/ Texture.textures.get("raldanor").width
						* Texture.textures.get("raldanor").height, logoSize);
			} catch (Exception e) {
				Text.render("Grabbing Textures", 0f, 0f, 12f, 1000, Text.center);
			}

			// Fade out window
			fadeAlpha -= Time.deltaTime / 1000.0f;

			// The fade, the logo shrink and any login must all be finished. The new size is
			// applied on the next frame.
			if (fadeAlpha<=0&&logoSize<=1&&canEnterMain) {
				setWindowSize(980,549);
				watermark = false;
				asyncTick = savedAsyncTick;
			}

			if (fadeAlpha <= 0.5f) {
				Text.setColor(255);
				// setTranslate puts 0,0 at the window center, so -height/2 + 18 is 18 units above
				// the bottom.
				Text.render(loadingText, 0f, -Options.heightOfScreen / 2.0f + 18f, 16f, 1000, Text.center);
				Text.render("Raldanor Core v" + Core.version, -Options.widthOfScreen / 2.0f, -Options.heightOfScreen / 2.0f + 10f, 10f, 1000, Text.left);
			}
		}

		Core.renderOverlay();

		// Reset keykeys tracker
		KeyboardInput.tickKeyUpdate();
		// Clear this before glfwPollEvents, so the next frame sees only characters typed since.
		KeyboardTextInput.characters = "";

		glfwSwapBuffers(window);

		// Poll for window events. The key callback above will only be
		// invoked during this call.
		glfwPollEvents();
		if(glfwWindowShouldClose(window))
			Boot.run = false;
		if (!Boot.run) {
			quit();
			System.exit(0);
		}

	}

	public void quit() {
		// Free the window callbacks and destroy the window
		glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
	}

	public void setTitle(String title) {
		glfwSetWindowTitle(window, title);
	}

	/**
	 * Allocates a new buffer on every call.
	 */
	public double getCursorPosX(long window) {
		DoubleBuffer buf = createDoubleBuffer(1);
		glfwGetCursorPos(window, buf, null);
		return buf.get(0);
	}

	public double getCursorPosY(long window) {
		DoubleBuffer buf = createDoubleBuffer(1);
		glfwGetCursorPos(window, null, buf);
		return buf.get(0);
	}

	// Dynamic Fullscreen code

	public boolean fullscreen = false;
	public float fullscreenX = 0;
	public float fullscreenY = 0;

	public void toggleFullscreen() {
		fullscreen(!fullscreen);
	}

	public void fullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;

		// - Store window width & height
		if (fullscreen) {
			// Saves the windowed size so that fullscreen(false) can restore it.
			fullscreenX = Options.widthOfScreen;
			fullscreenY = Options.heightOfScreen;

			// - Retrieve monitor's new width & height
			try (MemoryStack stack = stackPush()) {
				IntBuffer pWidth = stack.mallocInt(1); // int*
				IntBuffer pHeight = stack.mallocInt(1); // int*

				IntBuffer pX = stack.mallocInt(1); // int*
				IntBuffer pY = stack.mallocInt(1); // int*

				// Get the work area of the primary monitor
				glfwGetFramebufferSize(window, pWidth, pHeight);
				// The framebuffer size read above is overwritten here, so the monitor work area
				// size is used.
				glfwGetMonitorWorkarea(glfwGetPrimaryMonitor(), pX, pY, pWidth,
						pHeight);

				// - Set fullscreen with monitor's aspect ratio
				glfwSetWindowMonitor(window, glfwGetPrimaryMonitor(), 0, 0,
						pWidth.get(0), pHeight.get(0), GLFW_DONT_CARE);
			} // the stack frame is popped automatically
		} else {
			// When no size was ever saved, leaving fullscreen changes nothing.
			if (fullscreenX != 0 && fullscreenY != 0) {
				// - Set window to specified fullscreenX or Y
				glfwSetWindowMonitor(window, NULL, 0, 0, (int) fullscreenX,
						(int) fullscreenY, GLFW_DONT_CARE);
			}
		}
	}

	public boolean vsync = true;

	public void useVsync(boolean vsync) {
		this.vsync = vsync;
		if (vsync)
			glfwSwapInterval(1);
		else
			glfwSwapInterval(0);
	}

	/**
	 * Only records the size. The next loop() applies it and re-centers the window.
	 */
	public void setWindowSize(int width, int height) {
		this.resizeWindow = true;
		this.width = width;
		this.height = height;
	}

}
