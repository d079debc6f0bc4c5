package com.raldanor.core.window;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryStack.stackPush;
import static org.lwjgl.system.MemoryUtil.NULL;

import com.raldanor.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.reqs.BufferUtilities;
import com.raldanor.core.reqs.TextureLoad;
import com.raldanor.core.tools.ThreadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class Window {
	public int Width() {
		return width;
	}

	public int Height() {
		return height;
	}

	public int monitorIndex = 0;
	/**
	 * The window handle
	 */
	public long window;

	private int width = 980;
	/**
	 * Integer division happens first: 980 / 16 = 61, so this is 549 and height is 610; init
	 * replaces both.
	 */
	private int lastWidth = width/16*9;
	private int height = width/16*10;
	private int lastHeight = 0;
	private boolean resizeWindow = false;
	private boolean hideWindowOnClose = false;
	
	public boolean BootMenuActive() {return watermark;}
	private boolean watermark = true;

	/**
	 * -1 means no cap; loop() sleeps only when targetFPS is above 0.
	 */
	public double maxFPS = -1;
	public double targetFPS = maxFPS;

	private int fwidth = width / 4;
	private int fheight = height / 4;

	private int viewPortWidth = 0;
	private int viewPortHeight = 0;

	private int canvasWidth = 10;
	private int setCanvasWidth = 0;

	private boolean takeFocus = false;

	private double previousTime = glfwGetTime();
	private int frameCount = 60;
	private double loopStartTime;

	/**
	 * This function opens a new blank rendering window with specified width and height in pixels
	 * @param w : Width of the opening window
	 * @param h : Height of the opening window
	 * @param show : Show the window upon cration
	 * @return handle of the new window (if any)
	 * @throws IllegalStateException : cannot initialize GLFW
	 */
	public long init(int w, int h, boolean show) {
		// Setup an error callback. The default implementation
		// will print the error message in System.err.
		GLFWErrorCallback.createPrint(System.err).set();

		// Initialize GLFW. Most GLFW functions will not work before doing this.
		if (!glfwInit()) {
			throw new IllegalStateException("Unable to initialize GLFW");
		}
		
		this.width = w;
		this.lastWidth = 0;

		this.height = h;
		this.lastHeight = 0;

		CreateWindow();
		Boot.window = window;
		SetupInputs();
		SetupGL();
		createFBOs();

		try {
            SetIcon("com/raldanor/core/lumonality.png");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		
		
		if(show) {
		    glfwShowWindow(window);
		}
		
		return window;
	}
	
	long  processTime = 0;
	long lastProcessTime = 0;
	
	long windowTime = 0;
	long lastWindowTime = 0;
	
	long renderTime = 0;
	long lastRenderTime = 0;

	
	
	public long ProcessTime() {return processTime;}
	public long WindowTime() {return windowTime;}
	public long RenderTime() {return renderTime;}
	public void loop() {loop(true);}
	public void loop(boolean swap) {
		// processTime is the time between the starts of successive loop() calls, and windowTime is
		// the length of this call.
		processTime = System.currentTimeMillis()-lastProcessTime;
		lastProcessTime=System.currentTimeMillis();

		lastWindowTime = System.currentTimeMillis();
		
		CalculateFPS();
		
		// Typed text and key edges are reset before glfwPollEvents, so that after polling they
		// hold only this frame's input.
		KeyboardTextInput.characters = "";

		KeyboardInput.tickKeyUpdate();
		// Window Event Handling
		glfwPollEvents();
		
		Options.widthOfScreen = width;
		Options.heightOfScreen = height;
		// Cursor positions arrive in window coordinates and are scaled to framebuffer pixels; with
		// a 980 wide window, a 1960 wide framebuffer and the cursor at 490, the result is 980.
		Mouse.tick((getCursorPosX(window) / Options.winWidth) * width,
				(getCursorPosY(window) / Options.winHeight) * height, glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT),
				glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT));
		
		CanvasTick();
		
		// currentMonitor falls back to the primary monitor each frame and is replaced only if the
		// window's top-left corner lies strictly inside some monitor.
		try (MemoryStack stack = stackPush()) { currentMonitor = glfwGetPrimaryMonitor();
			IntBuffer pWidth = stack.mallocInt(1);
			IntBuffer pHeight = stack.mallocInt(1);
			
			glfwGetWindowPos(window, pWidth, pHeight);
			int windowX = pWidth.get(0);
			int windowY = pHeight.get(0);
			
			// Find the monitor the window is positioned on
			PointerBuffer monitors = glfwGetMonitors();
			for (int i = 0; i < monitors.limit(); i++) {
				IntBuffer pX = stack.mallocInt(1);
				IntBuffer pY = stack.mallocInt(1);
				glfwGetMonitorPos(monitors.get(i), pX, pY);
				GLFWVidMode vidmode = glfwGetVideoMode(monitors.get(i)); // Get video mode
																			// of monitor
				int monitorX = pX.get(0);
				int monitorY = pY.get(0);
				int width = vidmode.width();
				int height = vidmode.height();
				
				// The bounds are strict, so a corner sitting exactly on a monitor edge matches no
				// monitor, and monitorIndex keeps its last value.
				if (windowX > monitorX && windowX < (monitorX + width) && windowY > monitorY && windowY < (monitorY + height)) {
					monitorIndex = i;
					currentMonitor = monitors.get(i);
				}
			}
			// setWindowSize, focus, Hide and Show only set flags, and the actual GLFW calls happen
			// here, on the thread running loop().
			if (resizeWindow) {
				resizeWindow = false;				
				
				GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor); // Get video mode
				
				glfwGetWindowPos(window, pWidth, pHeight);
				int oldX = pWidth.get(0);
				int oldY = pHeight.get(0);
				glfwGetWindowSize(window, pWidth, pHeight);
				int oldWidth = pWidth.get(0);
				int oldHeight = pHeight.get(0);
				
				// Keep the window centered on its previous position
				int xFinal = oldX - ((width - oldWidth) / 2);
				int yFinal = oldY - ((height - oldHeight) / 2);
				glfwSetWindowSize(window, width, height);
				glfwSetWindowPos(window, xFinal, yFinal);
			}
			glfwGetFramebufferSize(window, pWidth, pHeight);
			// From here on, width and height hold the framebuffer size in pixels, while
			// Options.winWidth and winHeight hold the window size used to scale the cursor.
			this.width = pWidth.get(0);
			this.height = pHeight.get(0);
			
			glfwGetWindowSize(window, pWidth, pHeight);
			Options.winWidth = pWidth.get(0);
			Options.winHeight = pHeight.get(0);
			
			if (takeFocus == true) {
				takeFocus = !takeFocus;
				glfwFocusWindow(window);
			}
			if (hideEvent) {
				hideEvent = !hideEvent;
				GLFW.glfwHideWindow(window);
				isWindowHidden=true;
			}
			if (showEvent) {
				showEvent = !showEvent;
				GLFW.glfwShowWindow(window);
				com.raldanor.core.RenderObjects.ForceMapUpdate();
				isWindowHidden=false;
			}
			if (fullscreenEvent) {
				fullscreenEvent = false;
				fullscreen(true);
			}
			
			FloatBuffer pContentScaleX = stack.mallocFloat(1);
			FloatBuffer pContentScaleY = stack.mallocFloat(1);
			GLFW.glfwGetMonitorContentScale(currentMonitor, pContentScaleX, pContentScaleY);
			// Only the horizontal content scale is kept.
			Options.contentScale=pContentScaleX.get(0);
		}
		
		// windowResized is true only during the frame in which the size changed.
		Options.windowResized = false;
		// lastWidth and lastHeight start at 0 in init, so the first loop always sizes the canvas
		// and rebuilds the framebuffers.
		if (lastWidth != width || lastHeight != height) {
			lastWidth = width;
			lastHeight = height;
			canvasWidth=width;
			viewPortWidth = width;
			viewPortHeight = height;
			Options.windowResized=true;
			
			// When a maximum auto-focus size is set (not -1), it replaces the framebuffer width as
			// the starting canvas width.
			if (Options.maxAutoFocusSize != -1) {
				canvasWidth = Options.maxAutoFocusSize;
			}
			
			UpdateCanvas();
		}
		Options.canvasWidth=fwidth;
		Options.canvasHeight=fheight;
		
		lastRenderTime = System.currentTimeMillis();

		if (com.raldanor.core.Boot.run) {
			if(watermark==false) {
				if(RenderObjects.render) {
					// A new setFPS value takes effect only on a frame where RenderObjects.render
					// is true.
					targetFPS = maxFPS;
				}

				Boot.Tick();
				lastRenderTime = System.currentTimeMillis();
				
				GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, multisampledFbo); //Render main window
				
				if(RenderObjects.render) {
					// With RenderObjects.render off, nothing is cleared or composited here and
					// Swap is skipped below, so the last presented frame stays on screen.
					GL11.glClearColor(1,0,0,0.0f);
					GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				}

				GL11.glViewport(0, 0, viewPortWidth, viewPortHeight);
				GL11.glMatrixMode(GL11.GL_PROJECTION);
				GL11.glLoadIdentity();
				GL11.glOrtho(0, viewPortWidth, 0, viewPortHeight, 0, 1);

				
				//Canvas Render
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
				// During Boot.Render the mouse and Options.widthOfScreen use canvas pixels (fwidth
				// by fheight); both are switched back to framebuffer pixels before
				// RenderOuterCanvas.
				Mouse.tick((getCursorPosX(window) / Options.winWidth) * fwidth,
						(getCursorPosY(window) / Options.winHeight) * fheight, glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT),
						glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT));
				
				Options.widthOfScreen = fwidth;
				Options.heightOfScreen = fheight;
				
				Boot.Render();
				
				
				//Frame Render
				if(RenderObjects.render) {
					GL11.glColor3d(1, 1, 1);

					GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
					GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, multisampledFbo);
					GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, fbo);
					GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_COLOR_BUFFER_BIT,
							GL11.GL_NEAREST);

					GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);

					GL11.glEnable(GL11.GL_TEXTURE_2D);
					GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorTexture);

					GL11.glMatrixMode(GL11.GL_PROJECTION);
					GL11.glLoadIdentity();
					GL11.glMatrixMode(GL11.GL_MODELVIEW);
					GL11.glLoadIdentity();

					// Projection and modelview are both identity, so these vertices are in clip
					// space and the quad covers the whole viewport with the resolved canvas
					// texture.
					GL11.glBegin(GL11.GL_QUADS);
					GL11.glTexCoord2f(0, 0);
					GL11.glVertex2f(-1, -1);
					GL11.glTexCoord2f(1, 0);
					GL11.glVertex2f(1, -1);
					GL11.glTexCoord2f(1, 1);
					GL11.glVertex2f(1, 1);
					GL11.glTexCoord2f(0, 1);
					GL11.glVertex2f(-1, 1);
					GL11.glEnd();
				  }
				RenderObjects.lastImage = "";
				GL11.glMatrixMode(GL11.GL_PROJECTION);
				GL11.glLoadIdentity();
				GL11.glOrtho(0, width, 0, height, 0, 1);
			
				Options.widthOfScreen = width;
				Options.heightOfScreen = height;
				
				Boot.RenderOuterCanvas();
				
				Mouse.tick((getCursorPosX(window) / Options.winWidth) * width,
						(getCursorPosY(window) / Options.winHeight) * height, glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT),
						glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT));
				
				Core.renderOverlay();
			} else {
				GL11.glViewport(0, 0, width, height);
				GL11.glMatrixMode(GL11.GL_PROJECTION);
				GL11.glLoadIdentity();
				GL11.glOrtho(0, width, 0, height, 0, 1);
			
				Options.widthOfScreen = width;
				Options.heightOfScreen = height;
				
				Mouse.tick((getCursorPosX(window) / Options.winWidth) * width,
						(getCursorPosY(window) / Options.winHeight) * height, glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT),
						glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT));
				
				bootAnimation();
				
				Core.renderOverlay();
			}
			
			// Window End
			if (glfwWindowShouldClose(window)) {
				// Closing while Left Shift is held quits and exits with status 1; otherwise the
				// window is hidden and the close request cancelled, or Boot.run is cleared.
				if (KeyboardInput.isKeyDown(GLFW_KEY_LEFT_SHIFT) == false) { 
					if(hideWindowOnClose) {
						Hide();
						GLFW.glfwSetWindowShouldClose(window, false);
					} else {
						com.raldanor.core.Boot.run = false;
					}
				} else {
					System.out.println("Killing Process");
					quit();
					System.exit(1);
				}
			}
		}
		// Swap Buffers
		if (swap) {
			if(RenderObjects.render) {
				Swap();
			}
		}
		
		renderTime = System.currentTimeMillis()-lastRenderTime;

		if (targetFPS > 0) {
			// Sleeps for whatever is left of one frame period since loopStartTime; at 60 FPS with
			// 10 ms already used, (-0.010 + 0.01667) * 1000 truncates to 6 ms, and a frame that
			// overran gives a negative time and no sleep.
			long time = (long) (((loopStartTime - GLFW.glfwGetTime()) + (1.0 / targetFPS)) * 1000);
			if (time > 0) {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		// lastSwapInterval starts at -1, so the first loop always applies the swap interval; after
		// that glfwSwapInterval is called only when useVsync changes swapInterval.
		if(swapInterval != lastSwapInterval) {
			lastSwapInterval = swapInterval;
			glfwSwapInterval(swapInterval);
			if(swapInterval > 0) {
				vsync = true;
			} else vsync = false;
		}
		
		windowTime = System.currentTimeMillis()-lastWindowTime;
	}

	private long frameTime = 0;
	public void Swap() {
		glfwSwapBuffers(window); // swap the color buffers
		// frameTime is measured from one swap to the next in nanoseconds; CalculateFPS turns
		// 16,666,667 ns into 1000 / 16.67 ms, which is 60.
		frameTime = System.nanoTime()-lastFPSCalc;
		lastFPSCalc = (System.nanoTime());
	}

	private void CreateWindow() {
		// Configure GLFW
		glfwDefaultWindowHints(); // optional, the current window hints are already the default

		// The window stays hidden until init shows it, and only when show is true.
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE); // the window will stay hidden after creation
		glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE); // the window will be resizable
		glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 2);
		glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 0);
		glfwWindowHint(GLFW_SCALE_TO_MONITOR, GLFW_TRUE);

		// Create the window
		window = glfwCreateWindow(width, height, "Window", NULL, NULL);
		if (window == NULL) {
			throw new RuntimeException("Failed to create the GLFW window");
		}
		// Get the thread stack and push a new frame
		try (MemoryStack stack = stackPush()) {
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*
			// Get the window size passed to glfwCreateWindow
			glfwGetWindowSize(window, pWidth, pHeight);
			// Get the resolution of the primary monitor
			GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
			// Center the window
			glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
		} // the stack frame is popped automatically
		// Make the OpenGL context current
		glfwMakeContextCurrent(window);
	}

	private void SetupGL() {
		GL.createCapabilities();

		setTitle("Window");
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	// Here we define all of our glfw callbacks...
	private void SetupInputs() {
		glfwSetKeyCallback(window, new KeyboardInput());
		glfwSetCharCallback(window, new KeyboardTextInput());
		glfwSetScrollCallback(window, new MouseScroll());
	}
	
	private long lastFPSCalc = 0;
	private float fpsLow = 0;
	private float fpsHigh = 0;
	private void CalculateFPS() {
		if(frameTime > 0)
		Options.fps = Math.round(1000.0f/(frameTime/1000000.0f));
		
		if(Options.fps > fpsHigh) {fpsHigh = Options.fps;}
		// fpsLow of 0 counts as unset, so the first reading after a reset becomes the low.
		if(Options.fps < fpsLow || fpsLow == 0) {fpsLow = Options.fps;}
		
		loopStartTime = glfwGetTime();
		double currentTime = glfwGetTime();
		frameCount++;
		// fpsAverage is the number of frames counted since the last report, which happens at least
		// 1 second later.
		if (currentTime - previousTime >= 1.0) { // Calculated once per second
			Options.fpsAverage = frameCount;
			Options.fpsHigh = fpsHigh;
			Options.fpsLow = fpsLow;
			
			fpsLow = 0;
			fpsHigh = 0;
			frameCount = 0;
			previousTime = currentTime;
		}
	}
	
	private void CanvasTick() {
		// Canvas size determining
		if (Options.autoFocus && RenderObjects.render) {
			// The gap between 30 and 35 FPS means the canvas is left alone, so it does not change
			// size back and forth every frame; each step is 10 pixels.
			if (Options.fps < 30) { // Less than 30 fps, reduce canvas
				if (canvasWidth > Options.minAutoFocusSize) {
					canvasWidth = canvasWidth - 10;
					UpdateCanvas();
				}
			}
			if (Options.fps > 35) { // More than 35 fps, increase canvas
				int manCanv = width;
				if (Options.maxAutoFocusSize != -1) {
					manCanv = Options.maxAutoFocusSize;
					if(Options.minAutoFocusSize > manCanv) manCanv = Options.minAutoFocusSize;
				}
				if (canvasWidth < manCanv) {
					canvasWidth = canvasWidth + 10;
					if (canvasWidth > width) {
						canvasWidth = width;
					}
					UpdateCanvas();
				}
			}
		}

		if (setCanvasWidth > 0) {
			canvasWidth = setCanvasWidth;
			setCanvasWidth = 0;
			// An explicit canvas size set through setCanvasSize is overridden whenever
			// maxAutoFocusSize is not -1.
			if (Options.maxAutoFocusSize != -1) {
				canvasWidth = Options.maxAutoFocusSize;
			}
			UpdateCanvas();
		}
	}

	public boolean bootDone = false;
	public boolean booted = false;
	private int bootThread = -1;
	private String bootMessage = "";
	public BootAnimation ani = null;
	private void bootAnimation() {
		Options.canvasWidth = width;
		Options.canvasHeight = height;
		// The origin moves to the centre of the window, so the coordinates below are relative to
		// it.
		Options.setTranslate(width / 2, height / 2);
		int c = 255;
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, width, height, 0);
		float size = 1;
		float resize = 1;
		try {
			String txt = "lumonality_logo";
			size = height / 3f;
			com.raldanor.core.Texture t = com.raldanor.core.Texture.textures.get(txt);
			// The logo height follows the texture's aspect ratio; with height 1080, size is 360,
			// and a 512 by 256 texture gives 180.
			resize = size / t.width * t.height;
			RenderObjects.setColor(255);
			RenderObjects.allowStretch=true;

			RenderObjects.drawImage(txt, -width / 2 + size / 2, height / 2 - resize / 2, size, resize, 0);

		} catch (Exception e) {
			// If the logo texture is not registered yet, the lookup gives null, t.width throws,
			// and "Loading" is drawn in its place.
			com.raldanor.core.Text.setColor(255);
			com.raldanor.core.Text.render("Loading", 0, 0, 12, 1000, Text.center);
		}
		

		com.raldanor.core.Text.setColor(255);
		com.raldanor.core.Text.render("Lumonality Core " + com.raldanor.core.Core.Version(),
				-width / 2 + size * 1.2f, height / 2 - resize / 2, resize / 10, 1000, Text.left);
		
		com.raldanor.core.Text.render(bootMessage, -width / 2 + size / 10, height / 2 - resize, 24, 100, Text.left);

		
		com.raldanor.core.Text.setColor(c);
		if (c < 255) {
			com.raldanor.core.Text.setColor(200, 0, 255);
		}
		com.raldanor.core.Text.render("V" + com.raldanor.core.Core.Version(), 0, -resize-55-60, 15, 1000, Text.center);
		com.raldanor.core.Text.setColor(c);
		com.raldanor.core.Text.render(com.raldanor.core.Core.status, 0, -height/2+15, 20, 1000, Text.center);
		
		if (com.raldanor.core.Boot.DebugMode() == false && ani != null) {
			ani.Render();
		}

		// -1 means the boot thread has not been created; it is started once, from the first
		// boot-screen frame.
		if (bootThread == -1) {
			// Loads the core and the application in the background
			bootThread = ThreadManager.Create("BootThread", new Thread(new Runnable() {
				/**
				* This handles the loading of the application
				*/
				@Override
				public void run() {
					try {
						if (!com.raldanor.core.Boot.DebugMode() && ani!=null) {
							ani.Wake();
						}
						// Each stage is prepended, so the newest message is the first line of
						// bootMessage.
						bootMessage = "Starting Core\n" + bootMessage;
						com.raldanor.core.Core.status = "Starting Core";
						bootMessage = "Clearing Cache\n" + bootMessage;
						com.raldanor.core.Core.checkCache();
						bootMessage = "Loading Assets\n" + bootMessage;
						// Wait for assets to load
						while (TextureLoad.needLoaded.size() > 0 && com.raldanor.core.Boot.run) {
							Thread.sleep(1);
						}
						bootMessage = "Downloading Assets\n" + bootMessage;
						com.raldanor.core.Core.loadAssets();
						bootMessage = "Starting Application\n" + bootMessage;
						com.raldanor.core.Core.status = "Starting Application";
						Boot.AppStart(); // Start app
						com.raldanor.core.Core.status = "Done";
						bootMessage = "Done\n" + bootMessage;
						
						
						// Any value of the "fullscreen" system property, even an empty one,
						// enables fullscreen; loop() switches it on the main thread.
						if(System.getProperty("fullscreen")!= null) {
							fullscreenEvent = true;
						}
						// Clearing watermark switches loop() from the boot screen to application
						// rendering; it is set only after AppStart has returned.
						watermark = false; //Core is ready
						
						bootDone = true; // Core is loaded
						if (com.raldanor.core.Boot.DebugMode()) {
							com.raldanor.core.Core.showDebug = true;
							com.raldanor.core.Core.debugMenu = true;
						}
					} catch (Exception e) {
						// On failure the error text is shown as the boot status for 15 seconds
						// before Core.Crash is called.
						com.raldanor.core.Core.status = e.toString();
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
							
						// Make exception show up on screen
						com.raldanor.core.Core.Crash(e.toString());
					}
				}
			}));
			ThreadManager.Start(bootThread);
		}
	}

	public void quit() {
		// Free the window callbacks and destroy the window
		Callbacks.glfwFreeCallbacks(window);
		GLFW.glfwDestroyWindow(window);
	}

	public void setTitle(String string) {
		glfwSetWindowTitle(window, string);
	}

	// Gets the mouse X position
	public double getCursorPosX(long windowID) {
		// Passing null for the other coordinate tells GLFW to skip it.
		DoubleBuffer posX = BufferUtils.createDoubleBuffer(1);
		glfwGetCursorPos(windowID, posX, null);
		return posX.get(0);
	}

	// Gets the mouse Y position
	public double getCursorPosY(long windowID) {
		DoubleBuffer posY = BufferUtils.createDoubleBuffer(1);
		glfwGetCursorPos(windowID, null, posY);
		return posY.get(0);
	}
	
	// Window Events
	public boolean IsHidden() {
		return isWindowHidden;
	}
	private boolean showEvent = false;
	private boolean hideEvent = false;
	private boolean fullscreenEvent = false;
	
	private boolean isWindowHidden = false;
	public void Hide() {
		hideEvent = true;
	}
	
	public void Show() {
		showEvent = true;
	}
	
	public void HideOnClose(boolean val) {
		hideWindowOnClose = val;
	}
	
	
	// Sets fullscreen
	public boolean fullscreen = false;
	public void toggleFullscreen() {
		fullscreen( !fullscreen );
	}
	
	
	
	private long currentMonitor;
	
	public int beforeFullscreenWidth = 0;
	public int beforeFullscreenHeight = 0;
	public void fullscreen(boolean value) {
		fullscreen = value;
		if( fullscreen ) {
			// The windowed size is kept so that leaving fullscreen can restore it.
			beforeFullscreenWidth =  Math.round(Options.winWidth);
			beforeFullscreenHeight = Math.round(Options.winHeight);
			
			try (MemoryStack stack = stackPush()) {
				IntBuffer pWidth = stack.mallocInt(1); // int*
				IntBuffer pHeight = stack.mallocInt(1); // int*
				IntBuffer ppWidth = stack.mallocInt(1); // int*
				IntBuffer ppHeight = stack.mallocInt(1); // int*
				// Get the current window size
				glfwGetWindowSize(window, pWidth, pHeight);
					
				border(false);
				
				// Get the resolution of the current monitor
				GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor); // Get video mode of monitor

				// Center the window
				glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
				// Fullscreen is a borderless window sized to the monitor's video mode; the resize
				// itself happens on the next loop().
				setWindowSize(vidmode.width(), vidmode.height()); // Set the glfw window size to video mode size
			}
		} else {
			// 960 by 540 is used when no size was recorded before fullscreen.
			if(beforeFullscreenWidth == 0 || beforeFullscreenHeight == 0) {beforeFullscreenWidth = 960; beforeFullscreenHeight = 540;}
			// A NULL monitor puts the window in windowed mode; GLFW_DONT_CARE is for the refresh
			// rate.
			glfwSetWindowMonitor(window, NULL,0,0, beforeFullscreenWidth,beforeFullscreenHeight, GLFW_DONT_CARE);
			
			try (MemoryStack stack = stackPush()) {
				IntBuffer pWidth = stack.mallocInt(1); // int*
				IntBuffer pHeight = stack.mallocInt(1); // int*
				// Get the current window size
				glfwGetWindowSize(window, pWidth, pHeight);

				border(true);
				
				// Get the resolution of the current monitor
				GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor); // Get video mode of monitor

				// Center the window
				glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
			}
		}
	}
	
	private boolean vsync = true;
	public boolean Vsync() {return vsync;}
	public int swapInterval = 1;
	public int lastSwapInterval = -1;
	public void useVsync(boolean yes) {
		if (yes)
			swapInterval = 1;
		else
			swapInterval = 0;
	}

	public void setWindowSize(int w, int h) { //Sets the window size for the window
		resizeWindow = true;
		width = w;
		height = h;
	}

	public void border(boolean on) { // Sets if the window has a border
		if (on) {
			glfwSetWindowAttrib(window, GLFW_DECORATED, GLFW_TRUE);
		} else {
			glfwSetWindowAttrib(window, GLFW_DECORATED, GLFW_FALSE);
		}
	}

	public void minimize() { // Sets to minimize the window
		glfwIconifyWindow(window);
	}

	public void minimizeRestore() { // Restores a minimized window
		glfwRestoreWindow(window);
	}

	public void getAttention() { // Demands the attention of the user
		glfwRequestWindowAttention(window);
	}

	public void focus() {
		takeFocus = true;
	}

	/**
	 * This sets the maximum FPS in the application
	 * 
	 * @param val : maximum FPS in the application
	 */
	public void setFPS(int val) {
		maxFPS = val;
	}

	public void setCanvasSize(int width) {
		setCanvasWidth = width;
	}

	public int canvasWidth() {
		return canvasWidth;
	}

	void UpdateCanvas() {
		fwidth = canvasWidth;
		// The canvas keeps the framebuffer's aspect ratio; a 1920 by 1080 framebuffer with fwidth
		// 960 gives fheight 540.
		fheight = Math.round((height / (float) width) * fwidth);
		
		resizeFBOs();
	}
	
	public int multisampledFbo() {return multisampledFbo;}
	int colorTexture, fbo;
	int multisampledColorRenderBuffer, multisampledDepthRenderBuffer,	multisampledFbo;
	int samples = 0;
	/**
	 * This creates the anti-aliasing frame buffers necessary, sized to the canvas
	 */
	void createFBOs() {
		multisampledColorRenderBuffer = GL30.glGenRenderbuffers();
		multisampledDepthRenderBuffer = GL30.glGenRenderbuffers();

			multisampledFbo = GL30.glGenFramebuffers(); // Multi Sampled
			
			GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, multisampledFbo);

			GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, multisampledColorRenderBuffer);
			GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, samples, GL11.GL_RGBA8, fwidth, fheight);
			GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_RENDERBUFFER, multisampledColorRenderBuffer);

			GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, multisampledDepthRenderBuffer);
			GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, samples, GL30.GL_DEPTH24_STENCIL8, fwidth, fheight);
			GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, multisampledDepthRenderBuffer);


			int fboStatus = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
			if (fboStatus != GL30.GL_FRAMEBUFFER_COMPLETE) {
				return; // Prevent issues if failure
			}

			GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0);
			GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);

			colorTexture = GL11.glGenTextures();
			fbo = GL30.glGenFramebuffers();

			GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorTexture);

			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);

			// Passing null data allocates storage without filling it; NEAREST filtering keeps
			// canvas pixels sharp when the quad stretches them to window size.
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, fwidth, fheight, 0, GL11.GL_RGBA,
			GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
			GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTexture, 0);

			// Check for FBO completeness
			fboStatus = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
			if (fboStatus != GL30.GL_FRAMEBUFFER_COMPLETE) {
				return; // Prevent issues if failure
			}

			GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0);
			GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
	}
	
	/**
	 * This recreates the anti-aliasing frame buffers at the current canvas size
	 */
	void resizeFBOs() {
		// Every framebuffer object is deleted and rebuilt at the current fwidth by fheight,
		// because renderbuffer and texture storage here is created once, at a fixed size.
		GL30.glDeleteRenderbuffers(multisampledDepthRenderBuffer);
		GL30.glDeleteRenderbuffers(multisampledColorRenderBuffer);
		GL30.glDeleteFramebuffers(multisampledFbo);
		
		GL11.glDeleteTextures(colorTexture);
		GL30.glDeleteFramebuffers(fbo);
		
		createFBOs();
	}

	/**
	 * This sets the icon of the window
	 * @param path The resource representing the file name of the file to use as the icon
	 * @throws Exception Cannot set the icon
	 */
	public void SetIcon(String path) throws Exception {
		ByteBuffer icon16;
		ByteBuffer icon32;
		try {
			// The same resource is read twice; the sizes are only starting capacities for
			// classpath reads, and both images decode identically.
			icon16 = ioResourceToByteBuffer(path, 2048);
			icon32 = ioResourceToByteBuffer(path, 4096);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		IntBuffer w = MemoryUtil.memAllocInt(1);
		IntBuffer h = MemoryUtil.memAllocInt(1);
		IntBuffer comp = MemoryUtil.memAllocInt(1);

		try (GLFWImage.Buffer icons = GLFWImage.malloc(2)) {
			// The icons are decoded as RGBA8888
			ByteBuffer pixels16 = STBImage.stbi_load_from_memory(icon16, w, h, comp, STBImage.STBI_rgb_alpha);
			icons.position(0).width(w.get(0)).height(h.get(0)).pixels(pixels16);

			ByteBuffer pixels32 = STBImage.stbi_load_from_memory(icon32, w, h, comp, STBImage.STBI_rgb_alpha);
			icons.position(1).width(w.get(0)).height(h.get(0)).pixels(pixels32);

			icons.position(0);

			GLFW.glfwSetWindowIcon(window, icons);

			// GLFW copies the icon pixels inside glfwSetWindowIcon, so the decoded images can be
			// freed right after.
			STBImage.stbi_image_free(pixels32);
			STBImage.stbi_image_free(pixels16);
		}

		MemoryUtil.memFree(comp);
		MemoryUtil.memFree(h);
		MemoryUtil.memFree(w);
	}

	ByteBuffer ioResourceToByteBuffer(String resource, int bufferSize) throws IOException {
		ByteBuffer buffer;

		Path path = Paths.get(resource);
		if (Files.isReadable(path)) {
			try (SeekableByteChannel fc = Files.newByteChannel(path)) {
				// One spare byte keeps the buffer from ever filling, so at end of file read()
				// returns -1 and the loop ends; a buffer of exactly the file size would see read()
				// return 0 at EOF and never exit.
				buffer = BufferUtils.createByteBuffer((int) fc.size() + 1);
				while (fc.read(buffer) != -1)
					;
			}
		} else {
			try (InputStream source = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
					ReadableByteChannel rbc = Channels.newChannel(source)) {
				buffer = BufferUtils.createByteBuffer(bufferSize);

				while (true) {

					int bytes = rbc.read(buffer);

					if (bytes == -1) {
						break;
					}

					// A read into a full buffer returns 0 rather than -1, so capacity is doubled
					// before the next read to keep the loop moving; for example 2048 grows to
					// 4096, then 8192.
					if (buffer.remaining() == 0) {

						buffer = BufferUtilities.resizeBuffer(buffer, buffer.capacity() * 2);

					}

				}
			}
		}

		// After the flip, position is 0 and limit is the number of bytes read, which is what
		// stbi_load_from_memory consumes.
		buffer.flip();
		return buffer;
	}
	
	/**
	 * Sets the viewPort size of the window (Number of pixels being rendered). Different than width and height.
	 * @param w Width of the viewport
	 * @param h Height of the viewport
	 */
	public void SetViewPortSize(int w, int h) {
		viewPortWidth = w;
		viewPortHeight = h;
	}
	
	/**
	 * Gets the width of the viewport (Number of pixels being rendered). Different than width and height.
	 * @return The viewport's width
	 */
	public int ViewPortWidth() {return viewPortWidth;}
	
	/**
	 * Gets the height of the viewport (Number of pixels being rendered). Different than width and height.
	 * @return The viewport's height
	 */
	public int ViewPortHeight() {return viewPortHeight;}
	
	public void ResizeFrame() {
		// Zeroing these makes the next loop() take the size-change branch and rebuild the canvas
		// and framebuffers, unless the framebuffer itself is 0 by 0.
		lastWidth=0;
		lastHeight=0;
	}
	
	public void SaveImage(File file) {
    	int framebuffer = multisampledFbo;
    	int width = ViewPortWidth();
        int height = ViewPortHeight();
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, framebuffer);
        GL11.glReadBuffer(GL30.GL_COLOR_ATTACHMENT0);

        int bpp = 4;
        
        ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * bpp);
        GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

        String format = "png";

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        // Copy the pixels, flipping vertically
        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                // glReadPixels rows start at the bottom, while BufferedImage rows start at the
                // top, so rows are flipped; at width 4, x=1 and y=2 read from byte (1 + 8) * 4 =
                // 36.
                int i = (x + (width * y)) * bpp;
                int r = buffer.get(i) & 0xFF;
                int g = buffer.get(i + 1) & 0xFF;
                int b = buffer.get(i + 2) & 0xFF;
                // Alpha is forced opaque, and the alpha read back is ignored.
                image.setRGB(x, height - (y + 1), (0xFF << 24) | (r << 16) | (g << 8) | b);
            }
        }

        try {
            ImageIO.write(image, format, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
