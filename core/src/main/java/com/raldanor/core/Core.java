/*
 * Sets up per-platform data folders, chooses a Java executable and loads core textures and the
 * default font, then runs per-frame mouse, download and single-instance bookkeeping and draws the
 * core overlays (download bar, banners, menus, debug). Start must run first, because every other
 * method reads the Options paths and the platform it sets; Start itself calls FindJava and then
 * SetParms once those values exist. Load or loadAssets follow, and process and renderOverlay are
 * then called every frame. All state is static and shared with Options, Download, TextureLoad,
 * Mouse and Engine.
 */
package com.raldanor.core;

import com.raldanor.core.menus.Debug;
import com.raldanor.core.menus.Link;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.menus.Message;
import com.raldanor.core.menus.ParseXLInstaller;
import com.raldanor.core.reqs.TextureLoad;
import com.raldanor.core.struc.Font;
import com.raldanor.core.struc.Time;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.tools.Tools;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.Mouse;
import com.raldanor.core.window.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.lwjgl.glfw.GLFW;

public class Core {
	
	/**
	 * Show the internal core debugger.
	 */
	public static boolean showDebug = false;
	/**
	 * Show the core debug menu.
	 */
	public static boolean debugMenu = false;
	/**
	 * Holds the debugMenu value from the previous renderOverlay call, so debug.Wake runs only on
	 * the frame the menu turns on.
	 */
	public static boolean lastDebugMenuState = false;
	
	/**
	 * When true, process writes a heartbeat timestamp to appTime every 500 ms, and
	 * InstanceAlreadyOpened treats a stamp younger than 2000 ms as another running instance.
	 */
	public static boolean onlyAllowOneInstance = false;
	/**
	 * Step text that Start, Load, checkCache, ClearCache and loadAssets overwrite as they
	 * progress.
	 */
	public static String status = "";
	/**
	 * The output of the last launched application.
	 */
	public static String crashMessage = "";
	/**
	 * The version whose changelog was last shown.
	 */
	public static String lastVersionPlayed = "";
	
	/**
	 * Start sets this to "windows", "mac" or "linux"; until then FindJava and SetParms would take
	 * no OS-specific branch.
	 */
	private static String platform = "java";
	/**
	 * Queue that renderOverlay shows one entry at a time; banner rejects exact duplicates.
	 */
	private static ArrayList<String> bannerMessages = new ArrayList<String>();
	/**
	 * Seconds left for the banner on screen; banner resets it to 5 on every accepted message,
	 * which also extends the message already showing.
	 */
	private static float bannerMessagesTimer = 0.0f;
	
	private static String version = "C_V1.B25.R1.TX";

	/**
	 * Filled by loadAssets from font.json; DefaultFont returns this same instance.
	 */
	private static Font font = new Font("DefaultFont");
	
	

	/**
	 * Toggled by F8 in renderOverlay or set through LightMode(boolean).
	 */
	private static boolean lightMode = true;
	
	/**
	 * Stores the chosen executable in Options.javaCommand. On Windows it tries a bundled jre
	 * beside the start folder, then the JRE appFolder in library.json under the container, then a
	 * fixed app/JRE path in the container; on Mac only the container path; anything else keeps
	 * plain "java", resolved through the system path.
	 */
	public static void FindJava() {
		String javaCommand = "java";
		switch (Platform()) {
		case "windows":
			if (new File(Options.startLocation+"jre/bin/javaw.exe").exists()) {
				javaCommand = new File(Options.startLocation+"jre/bin/javaw.exe").getAbsolutePath();
			} else {
				try {
					// A missing file, a missing key or a missing javaw.exe all end in the catch
					// below, which tries the fixed container path instead.
					String jsonLibrary = Fs.ReadText(new File(Options.container+"portal/library.json"));
					JSONParser parser = new JSONParser();
					JSONObject libraryDat = (JSONObject)parser.parse(jsonLibrary);
					JSONObject apps = (JSONObject)libraryDat.get("apps");
					JSONObject JRE = (JSONObject)apps.get("JRE");
					String appLocation = JRE.get("appFolder").toString();
					if (appLocation != null && !appLocation .equals("")) {
						// A separator is appended so "C:/jre" and "C:/jre/" both give
						// "C:/jre/bin/javaw.exe".
						if (!appLocation.endsWith("/") && !appLocation.endsWith("\\")) {
							appLocation+="/";
						}
						if (new File(appLocation+"bin/javaw.exe").exists()) {
							javaCommand = new File(appLocation+"bin/javaw.exe").getAbsolutePath();
							Analytics.Warn("Found installed JRE in Lumonality Launcher");
						} else {
							throw new Exception("Could not find javaw.exe");
						}
					} else {
						throw new Exception("JRE not installed via Portal");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (new File(Options.container+"portal/app/JRE/bin/javaw.exe").exists()) {
						javaCommand = new File(Options.container+"portal/app/JRE/bin/javaw.exe").getAbsolutePath();
					}
				}
			}
			break;
		case "mac":
			if (new File(Options.container+"portal/app/JRE/bin/java").exists()) {
				javaCommand = new File(Options.container+"portal/app/JRE/bin/java").getAbsolutePath();
			}
			break;
		}
		// javaCommand still equal to "java" means no candidate file was found.
		if (javaCommand.equals("java")) {
			Analytics.Warn("Could not find an instance of JAVA, defaulting to public JRE");
		} else {
			Analytics.Warn("Using JRE found at "+javaCommand);
		}
		Options.javaCommand = javaCommand;
	}
	
	/**
	 * Initializes the Raldanor Core Systems
	 */
	public static void Start() {
		// An empty File resolves to the working directory; the separator is appended so later
		// concatenations form paths, e.g. "/home/u/app" becomes "/home/u/app/".
		Options.startLocation = new File("").getAbsolutePath();
		if (!Options.startLocation.endsWith("/") && !Options.startLocation.endsWith("\\")) {
			Options.startLocation+="/";
		}
		status = "Creating Platform Properties";
		if(System.getProperty("os.name").startsWith("Windows")) {
			platform = "windows";
			Options.homePATH = System.getProperty("user.home")+"/AppData/Roaming/Lumonality/";
		} else if (System.getProperty("os.name").startsWith("Mac")) {
			platform = "mac";
			Options.homePATH = System.getProperty("user.home")+"/Library/Application Support/Lumonality/";
		} else {
			platform = "linux";
			Options.homePATH = System.getProperty("user.home")+"/Lumonality/";
		}
		Analytics.Log("Creating Data Folders");
		status = "Creating Directories";
		// container keeps the per-platform base folder, which FindJava uses, while homePATH
		// narrows to the core subfolder beneath it.
		Options.container = Options.homePATH;
		Options.homePATH = Options.homePATH+"arizotazcore/";
		Options.downloads = Options.homePATH+"download/";
		// temp and cache name the same folder, so ClearCache empties both.
		Options.temp = Options.homePATH+"cache/";
		Options.cache = Options.homePATH+"cache/";
		// Keyed by application ID so instance files such as appTime are kept per application.
		Options.appData = Options.homePATH+"appData/"+Options.applicationID+"/";
		Options.jarData = Options.startLocation;
		Texture.textureCache = Options.startLocation;
		// Both calls depend on platform and the paths set above, so they must stay after them.
		FindJava();
		SetParms();
		// mkdirs also creates missing parents; folders that already exist are left untouched.
		File path = new File(Options.downloads);
			if (!path.exists() ) {
				path.mkdirs();
			}
			path = new File(Options.cache);
			if (!path.exists() ) {
				path.mkdirs();
			}
			path = new File(Options.temp);
			if (!path.exists() ) {
				path.mkdirs();
			}
			path = new File(Options.appData);
			if (!path.exists() ) {
				path.mkdirs();
			}
			path = new File(Options.jarData);
			if (!path.exists() ) {
				path.mkdirs();
			}
			path = new File(Texture.textureCache);
			if (!path.exists() ) {
				path.mkdirs();
			}
		Analytics.Log("Data Folders Done");
	}
	/**
	 * Create LWJGL components
	 */
	public static void Load() {
		// Textures are only loaded when LWJGL rendering is enabled.
		if(Options.lwjgl) {
			status = "Loading Textures";
			essentialTextures();
		}
		status = "Core Loaded";
		System.out.println("Core Done");
		System.out.println("Raldanor Core V"+Version());
	}
	/**
	 * Check the program's instance state
	 * @return true if another instance wrote its time stamp within the last two seconds
	 */
	public static boolean InstanceAlreadyOpened() {
		// Returns false whenever single-instance mode is off. Example: stamp 10000, now 11500
		// gives 12000 > 11500, so true; an unparsable stamp becomes 0 and always reads as stale.
		if (onlyAllowOneInstance) {
			if (new File(Options.appData+"appTime").exists()) {
				long time;
				try {
					time = Long.parseLong(Fs.ReadText(new File(Options.appData+"appTime")));
				} catch (NumberFormatException e) {
					time = 0;
				}
				if (time+2000 > System.currentTimeMillis()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks cache files and its age
	 */
	public static void checkCache() {
		// stamp.dat holds the milliseconds at which the cache was created or last cleared;
		// 172800000 ms is 48 hours. An older stamp clears the cache, while a non-numeric stamp is
		// simply rewritten with the current time in the catch, without clearing.
		status = "Checking Cache";
		File cacheFile = new File(Options
			.cache+"stamp.dat");
		if (cacheFile.exists()) {
			String filetime = Fs.ReadText(cacheFile);
			System.out.println("time "+filetime);
			try {
			long time = Long.parseLong(filetime);
			if (time+172800000 < System.currentTimeMillis()) {
				ClearCache();
				// Waiting continues only while downloads are outstanding and textures are still
				// queued; it ends as soon as either finishes.
				while(Download.filesDownloaded < Download.filesToDownload && TextureLoad.needLoaded.size() > 0) {
					// Example: 3 queued textures and 10 files to download with 7 done gives
					// "Loading 6 Assets".
					status = "Loading "+(TextureLoad.needLoaded.size()+(Download.filesToDownload-Download.filesDownloaded))+" Assets";
					Thread.sleep(100);
				}
			}
			} catch (Exception e) {
				Fs.WriteText(cacheFile, String.valueOf(System.currentTimeMillis()));
			}
		} else {
			Fs.WriteText(cacheFile, String.valueOf(System.currentTimeMillis()));
		}
	}
	/**
	 * Delete cache files
	 */
	public static void ClearCache() {
		File cacheFile = new File(Options
				.cache+"stamp.dat");
		Analytics.Warn("Clearing Application Cache Folder");
		status = "Clearing Cache";
		// Deleting the folder removes stamp.dat too, so the folder is recreated and the stamp
		// rewritten, restarting the 48-hour age.
		Fs.deleteFolder(new File(Options.cache));
		new File(Options.cache).mkdir();
		Fs.WriteText(cacheFile, String.valueOf(System.currentTimeMillis()));
		// Re-registers the core textures after the clear.
		essentialTextures();
	}
	
	/**
	 * Load essential core textures
	 */
	public static void essentialTextures() {
		Analytics.Warn("Loading Essential Textures");
		// Text uses the atlas ID that is loaded on the next line.
		Text.font = "textAtlas_01";
		Texture.loadToMap("textAtlas_01", "com/raldanor/core/assets/font.png", false);
		Texture.loadToMap("lumonality_logo", "com/raldanor/core/assets/lumonality_logo.png", true);
		Texture.loadToMap("lumonality", "com/raldanor/core/assets/lumonality_light.png", true);
		Texture.loadToMap("none", "com/raldanor/core/assets/empty.png", false);
		Texture.loadToMap("core_asset_loading", "com/raldanor/core/assets/loading.png", false);
	}
	
	/**
	 * Load important assets
	 * @throws InterruptedException
	 */
	public static void loadAssets() throws InterruptedException {
		status = "Loading Assets";
		Analytics.Log("Loading Assets Textures");
		// These are only queued; renderOverlay uploads one queued texture per frame from
		// TextureLoad.needLoaded.
		Texture.AddToLoadList("cursor", "com/raldanor/core/assets/cursor.png", false);
		Texture.AddToLoadList("pointer", "com/raldanor/core/assets/cursor_pointer.png", false);
		Texture.AddToLoadList("button", "com/raldanor/core/assets/button.png",false);
		Texture.AddToLoadList("hint", "com/raldanor/core/assets/hint.png", false);
		Texture.AddToLoadList("checkbox_checked", "com/raldanor/core/assets/checkbox_checked.png",false);
		Texture.AddToLoadList("checkbox_unchecked", "com/raldanor/core/assets/checkbox_unchecked.png",false);
		
		// The first pause gives the queue time to fill before the loop checks it; the loop then
		// polls every 500 ms with the same both-conditions rule as checkCache.
		Thread.sleep(500);
		while(Download.filesDownloaded < Download.filesToDownload && TextureLoad.needLoaded.size() > 0) {
			status = "Loading "+(TextureLoad.needLoaded.size()+(Download.filesToDownload-Download.filesDownloaded))+" Assets";
			Thread.sleep(500);
		}
		status = "Importing Default Font...";
		Analytics.Log("Importing Default Font...");
		font.importLocal("com/raldanor/core/assets/font.json");
	}
	/**
	 * True only after a process call that found and deleted the openInstance marker, and reset at
	 * the start of every call, so it stays true for one frame at most.
	 */
	private static boolean openInstance = false;
	/**
	 * Throttles heartbeat writes to one per 500 ms, well inside the 2000 ms window
	 * InstanceAlreadyOpened uses.
	 */
	private static long lastInstanceWrite = 0;
	
	/**
	 * Checks to see if an instance is trying to open while opened.
	 * @return Wether or not an instance is trying to open
	 */
	public static boolean OpenInstance() {
		return openInstance;
	}
	
	/**
	 * The main core process
	 * @throws Exception
	 */
	public static void process() throws Exception {
		// Cleared every call, so a click is visible for exactly one frame.
		Mouse.clicked = false;
		Mouse.aclicked = false;
		if (Mouse.left) {
			Mouse.clickCountdown = 2;
		}
		// A click fires on the first call after the left button is released. While the button is
		// held, clickCountdown is reset to 2 and then drops to 1. On release, clickCountdown is 1
		// and lastClickCountdown is still 2, so clicked is true once.
		if (Mouse.clickCountdown == 1 && Mouse.lastClickCountdown == 2) {
			Mouse.clicked = true;
			Mouse.aclicked = true;
		}
		Mouse.lastClickCountdown = Mouse.clickCountdown;
		if (Mouse.clickCountdown > 0) {
			Mouse.clickCountdown--;
		}
		// inProgress stays true while fewer files are done than required; once caught up, stats
		// are reset only if a batch was counted, so idle frames do not reset repeatedly.
		if(Download._DownloadedFiles < Download._RequiredDownload) {
			Download.inProgress = true;
			Download.progress = Download.totalBytes / Download.requiredBytes;
		} else {
			Download.inProgress = false;
			if(Download.filesToDownload != 0) {
				Download.resetStats();
			}
		}
		openInstance = false;
		if (onlyAllowOneInstance) {
			if (System.currentTimeMillis() - lastInstanceWrite > 500) {
				lastInstanceWrite = System.currentTimeMillis();
				Fs.WriteText(new File(Options.appData+"appTime"), String.valueOf(System.currentTimeMillis()));
				// The marker file is deleted as soon as it is seen, so each signal is reported
				// once.
				if (new File(Options.appData+"openInstance").exists()) {
					Fs.deleteFolder(new File(Options.appData+"openInstance"));
					openInstance = true;
				}
			}
		}
	}
	/**
	 * Current Core UI ID
	 */
	public static int ui = 0;
	/**
	 * Starts at -1 so the first renderOverlay treats the current ui as a new menu and wakes it.
	 */
	public static int lastUI = -1;
	
	/**
	 * Renders any core overlay.
	 */
	public static void renderOverlay() {
		// The block flags are saved and cleared so the overlay's own controls respond, then
		// restored at the end so the application's blocking state survives the frame.
		boolean lastBlockButtons = Engine.blockButtons;
		boolean lastBlockInput = Engine.blockInput;
		boolean lastBlockInputField = Engine.blockInputField;
		boolean lastBlockMouse = Engine.blockMouse;
		Engine.clearBlocks();
		// Coordinates below are relative to the screen centre, so x 0 is the horizontal middle.
		Options.setTranslate(Options.widthOfScreen/2f,Options.heightOfScreen/2f);
		if (Download.inProgress) {
			RenderObjects.setColor(0f);
			RenderObjects.drawRect(0, Options.heightOfScreen/2f-60, 600, 80, 0);
			Text.setColor(255);
			Text.render("Downloading", 0, Options.heightOfScreen/2f-60+12, 24 , 1000, Text.center);
			RenderObjects.setColor(0f);
			RenderObjects.drawRect(0, Options.heightOfScreen/2f-60-12, 400, 10, 0);
			RenderObjects.setColor(255f);
			// Both the fill's x position and its width scale with progress clamped to 0..1.
			// Example: 0.25 gives x -150 and width 100.
			RenderObjects.drawRect(-200+(200*Tools.clampVar(Download.progress, 0, 1)),Options.heightOfScreen/2f-60-12,(Tools.clampVar(Download.progress, 0, 1)*400),10, 0);
		}
		if (bannerMessages.size() > 0) {
			RenderObjects.setColor(0, 0, 0);
			RenderObjects.drawRect(0, Options.heightOfScreen/2f-60, 600, 100, 0);
			Text.setColor(255);
			Text.render("Message", 0, Options.heightOfScreen/2f-60+12, 24 , 1000, Text.center);
			Text.render(bannerMessages.get(0), 0, Options.heightOfScreen/2f-60-12, 12, 40, Text.center);
			if (bannerMessagesTimer > 0) {
				// The frame time is divided by 1000, so a timer of 5 lasts about five seconds if
				// deltaTime is in milliseconds.
				bannerMessagesTimer-=Time.deltaTime/1000f;
			} else {
				bannerMessages.remove(0);
				bannerMessagesTimer = 5;
			}
		}	
		if (Options.lwjgl) {
			try {
				// At most one texture is uploaded per frame; its ID is removed even when it is
				// absent from the map, so a missing entry cannot stall the queue.
				if (TextureLoad.needLoaded.size() > 0) {
					String id = TextureLoad.needLoaded.get(0);
					System.out.println("Loading Texture "+id);
					Texture texture = Texture.textures.get(id);
					if (texture != null) {
						texture.LoadTexture();
						RenderObjects.renderTimer = 0;
						RenderObjects.map = new HashSet<>();
						System.out.println("Loaded Texture "+texture.ID());
						// After a 5 second delay a background thread calls Boot.GC.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(5000);
								} catch (Exception e) {
									
								}
								Boot.GC();
							}	
						}).start();
					}
					TextureLoad.needLoaded.remove(0);
				}
				// Unlike loading, every queued destruction is handled in the same frame.
				while (TextureLoad.needDestroyed.size() > 0) {
					String texID = TextureLoad.needDestroyed.get(0);
					System.out.println("Destroying "+texID);
					Texture tex = Texture.textures.get(texID);
					if (tex != null) {
						tex.GLDestroy();
						System.out.println("Destroyed "+texID);
						Texture.textures.remove(texID);
					} else {
						System.out.println("Could not destroy "+texID+" texture");
					}
					TextureLoad.needDestroyed.remove(0);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (Exception e) {
								
							}
							Boot.GC();
						}	
					}).start();
				}
			} catch (ConcurrentModificationException e) {
				
			}
			if (KeyboardInput.isPressed(GLFW.GLFW_KEY_F11)) {
				WindowManager.window.toggleFullscreen();
				System.out.println("WINDOW_FULLSCREEN:"+WindowManager.window.fullscreen);
			}
		}
		if(KeyboardInput.isPressed(GLFW.GLFW_KEY_F8)) {
			lightMode = !lightMode;
		}
		if (KeyboardInput.isPressed(GLFW.GLFW_KEY_F3)) {
			debugMenu = !debugMenu;
		}
		if (KeyboardInput.isPressed(GLFW.GLFW_KEY_F4)) {
			RenderObjects.useMaps = !RenderObjects.useMaps;
			if (!RenderObjects.useMaps) {
				RenderObjects.render = true;
			}
			System.out.println("RENDER_MAPS:"+RenderObjects.useMaps);
		}
		boolean newMenu = false;
		// newMenu is true only on the frame ui changes, which is when Wake is called.
		if (lastUI != ui) {
			lastUI = ui;
			newMenu = true;
		}
		switch (ui) {
		case 0:
			break;
		// ui 1 is a one-shot request: it opens the debug menu and returns ui to 0.
		case 1:
			debugMenu = true;
			ui = 0;
			break;
		case 2:
			if (newMenu) {
				toURL.Wake();
			}
			toURL.Render();
			break;
		case 3:
			if (newMenu) {
				messagePrompt.Wake();
			}
			messagePrompt.Render();
			break;
		case 10:
			if (newMenu) {
				parseXLInstaller.Wake();
			}
			parseXLInstaller.Render();
			break;
		}
		if (debugMenu) {
			// Wake only on the frame the debug menu turns on.
			if (!lastDebugMenuState) {
				debug.Wake();
			}
			debug.Render();
			RenderObjects.debug_reset();
		}
		lastDebugMenuState = debugMenu;
		// The cursor is drawn after every overlay.
		Mouse.render();
		Engine.blockButtons = lastBlockButtons;
		Engine.blockInput = lastBlockInput;
		Engine.blockInputField = lastBlockInputField;
		Engine.blockMouse = lastBlockMouse;
	}
	public static Debug debug = new Debug();
	public static Link toURL = new Link();
	public static Message messagePrompt = new Message();
	public static Menu parseXLInstaller = new ParseXLInstaller();
	/**
	 * Adds a banner message to the screen
	 * @param text The message to display.
	 */
	public static void banner(String text) {
		// Only exact duplicates of a queued message are skipped.
		boolean add = true;
		for (int i = 0; i < bannerMessages.size(); i++) {
			if (bannerMessages.get(i).equals(text)) {
				add = false;
			}
		}
		if (add) {
			bannerMessagesTimer = 5;
			bannerMessages.add(text);
		}
	}
	/**
	 * Allows one instance per program.
	 * @param val boolean to change the state
	 */
	public static void ForceOneInstance(boolean val) {
		onlyAllowOneInstance = val;
	}
	/**
	 * Gets the current core version
	 * @return the core version
	 */
	public static String Version() {
		return version;
	}
	
	/**
	 * Finds the lightmode state
	 * @return the light mode state true if light and false if dark
	 */
	public static boolean LightMode() {
		return lightMode;
	}
	
	/**
	 * Finds the lightmode state
	 * @return the light mode state 0 = true if light and 1 = false if dark
	 */
	public static int LightModeInt() {
		// 0 means light mode, 1 means dark.
		return lightMode ? 0 : 1;
	}
	
	/** 
	 * Sets the lightmode state. <p>True for light mode.
	 * @param value the new light mode state
	 * @return the light mode state after the change
	 */
	public static boolean LightMode(boolean value) {
		lightMode = value;
		return LightMode();
	}
	
	/**
	 * Crashes the core with an exception carrying the given reason.
	 * @param reason the crash message
	 */
	public static void Crash(String reason) {
		// The reason is wrapped in an Exception for Boot.Crash.
		Boot.Crash(new Exception(reason));
	}
	
	
	public static Font DefaultFont() {
		return font;
	}
	
	public static String Platform() {
		return platform;
	}

	/**
	 * Defaults to Desktop and Documents under the home folder; on Windows each is replaced with
	 * the path PowerShell reports, and the default stays when starting the command throws
	 * IOException.
	 */
	public static void SetParms() {
		Options.desktop = System.getProperty("user.home")+"/Desktop/";
		Options.documents = System.getProperty("user.home")+"/Documents/";
		if (platform.equals("windows")) {
			String command;
			String line;
			Analytics.Log("Finding Desktop Folder for Windows");
			command = "powershell -command \"[Environment]::GetFolderPath('\"Desktop\"')\"";
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String result = "";
				// Output lines are joined without separators, which suits the single-line path the
				// command prints; reading runs until the process closes its output.
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
				Options.desktop = result+"/";
				Analytics.Log("Found Desktop Folder");
			} catch (IOException e) {
				e.printStackTrace();
				Analytics.Warn("Desktop Folder could not be located, defaulting to primitive type");
			}
			Analytics.Log("Finding Documents Folder for Windows");
			command = "powershell -command \"[Environment]::GetFolderPath('\"MyDocuments\"')\"";
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String result = "";
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
				Options.documents = result+"/";
				Analytics.Log("Found Documents Folder");
			} catch (IOException e) {
				e.printStackTrace();
				Analytics.Warn("Documents Folder could not be located, defaulting to primitive type");
			}
		}
		
	}
	
}
