/*
 * Program entry and lifecycle driver. main starts console capture, and constructing Boot then runs
 * the whole startup and frame loop. The order is application Config, Core.Start, Analytics.Setup,
 * the instance check, application Start and Core.Load. Frames then run until run is false or a
 * crash is recorded. Afterwards main draws a closing screen listing live thread names until
 * ThreadManager reports them all closed, calls application Exit, writes the captured console to
 * the log file, shows a crash window if needed and exits. The static crash field is shared: any
 * thread can set it through Crash(e), and the loop rethrows it.
 */
package com.raldanor.core;

import com.raldanor.core.struc.Time;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.core.ui.UIElement;
import com.raldanor.core.window.CrashWindow;
import com.raldanor.core.window.WindowManager;

import java.io.File;
import java.util.HashSet;

public class Boot{
	
	private static long startTime = 0;
	private static long coreTime = 0;
	private static long bootTime = 0;
	
	public static boolean run = true;
	
	private static boolean debugMode = false;
	
	private static Exception crash;

	public static String closeMessage = "";
	public static int exitCode = 0;
	
	private static String[] arguments;
	
	public static String[] Args(){
		return arguments;
	}
	
	private static boolean gc = false;
	
	public static void main(String[] args){
		arguments = args;
		// Passing -Ddebug with no value yields an empty string, so both -Ddebug and -Ddebug=true
		// turn on debug mode.
		if(System.getProperty("debug")!=null&&(System.getProperty("debug").equals("true")||System.getProperty("debug").equals(""))){
			debugMode = true;
		}
		System.out.println("%CORE^LOOPUP% V"+Core.Version());
		// Captures everything printed from here on; stop() returns that text, which is saved as
		// the log file.
		ConsoleOutputCapturer console = new ConsoleOutputCapturer();
		console.start();
		if(debugMode){
			System.out.println("{%DEBUGMODEACTIVE%}");
		}
		new Boot();
		String message = "Closing";
		if(WindowManager.window!=null){
			WindowManager.window.setTitle("Closing Threads");
		}
		System.out.println("Closing Threads");
		Text.font = "textAtlas_01";
		RenderObjects.useMaps = false;
		// Waits for every managed thread, including the Analytics watcher, to finish. With a
		// window it redraws a status screen on each pass; without one it polls every 1 ms.
		while(!ThreadManager.Closed()){
			if(WindowManager.window!=null){
				RenderObjects.render = true;
				try {
					message = "Closing "+ThreadManager.AliveThreads()+" Threads";
					WindowManager.window.setTitle(message);
					WindowManager.window.loop(false);
					Options.setTranslate(0, 0);
					RenderObjects.setColor(0, 0, 0);
					RenderObjects.drawRect(WindowManager.window.Width()/2, WindowManager.window.Height()/2, WindowManager.window.Width(), WindowManager.window.Width(), 0);
					float indexY = WindowManager.window.Height()-10;
					Text.setColor(0xff);
					Text.render(message, 10, indexY, 24, 1000, Text.left);
					indexY-=25;
					Text.render(closeMessage, 10, indexY, 18, 1000, Text.left);
					indexY-=30;
					for(String name : ThreadManager.Names()){
						Text.render(name, 10, indexY, 18, 1000, Text.left);
						indexY-=20;
					}
					WindowManager.window.Swap();
					// (1/15f)*1000 is 66.67, which the cast truncates to a 66 ms sleep per pass.
					Thread.sleep((long) ((1/15f) * 1000)); //15 fps
				} catch (InterruptedException e) {}
			}else{
				try {
					Thread.sleep(1); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		com.raldanor.Boot.Exit();
		if(WindowManager.window!=null){
			WindowManager.window.quit();
		}
	    Analytics.LogNautilus();
		Analytics.Log("App Closed Successfully");
		String log = console.stop();
		File logFile = new File(Analytics.logLocation);
		Fs.WriteText(logFile, log);
		if(crash!=null){
			new CrashWindow(log+"\n\nSaved Log file to " +Analytics.logLocation);
		}
		// A crash forces exit code 1 only when no other nonzero code was already set.
		if(crash!=null&&(exitCode==0)){
			exitCode = 1;
		}
		System.out.println("Exited with Code: "+exitCode);
		System.exit(exitCode);
	}
	
	public Boot(){
		try{
			startTime = System.currentTimeMillis();
	    	Analytics.Log("Loading Config");
			com.raldanor.Boot.Config();
	    	System.out.println("Starting Core");
	    	Core.Start();
			Analytics.Log("Starting Analytics Engine");
			// Analytics starts once Config and Core.Start have set the application id and the
			// appData folder that its header and log file use.
			Analytics.Setup();
	    	Analytics.Log("Analytics Engine Started");
	    	// A second instance writes "yes" to openInstance in appData and exits with 0 before
	    	// the application's Start runs.
	    	if(Core.InstanceAlreadyOpened()){
	    		Fs.WriteText(new File(Options.appData+"openInstance"), "yes");
	    		Analytics.Log("An instance Of this application already exists");
	    		System.exit(0);
	    	}
	    	System.out.println("Starting Application Boot Script");
	    	com.raldanor.Boot.Start();
	    	System.out.println("Finalizing Core");
	    	Core.Load();
		    coreTime = System.currentTimeMillis() - startTime;
			Analytics.Log("Sytem took "+coreTime +"ms to load");
	    	System.out.println("Running Loop\n");
	    	// Any exception from a frame is kept in crash, ends the loop and closes the window.
	    	// This includes a crash another thread stored through Crash(e). Close then runs only
	    	// if the loop ended with no crash.
	    	while(run)
			try{
				AppProcess();
			}catch(Exception e){
				crash = e;
				crash.printStackTrace();
				run = false;
				if(WindowManager.window!=null){
					WindowManager.window.quit();
					WindowManager.window = null;
				}
			}
	    	if(crash==null){
		    	System.out.println("Running Close Script");
		    	com.raldanor.Boot.Close();		
	    	}
		}catch(Exception e){
			if(WindowManager.window!=null){
				WindowManager.window.quit();
				WindowManager.window = null;
			}
			System.out.println("Failed to start Engine");
			e.printStackTrace();
			run = false;
			crash = e;
		}
	}
	
	public static void GC(){
		gc = true;
	}
	
	/**
	 * Runs one frame: it updates Time, processes Core, loops the window with !useMaps and
	 * processes UI elements. It then either runs the map idle logic or forces render on.
	 */
	private void AppProcess() throws Exception{
    	RenderObjects.drawTime = 0;
    	Time.update();
    	Core.process();
    	WindowManager.window.loop(!RenderObjects.useMaps);
    	// Boot time is logged once, on the first frame where the boot menu is gone and bootDone is
    	// set. Raising booted keeps this branch from running again.
    	if(!WindowManager.window.BootMenuActive()&&WindowManager.window.bootDone&&!WindowManager.window.booted){
			bootTime = System.currentTimeMillis() - startTime;
			Analytics.Log("Boot took "+bootTime +"ms to load");
	    	WindowManager.window.booted = true;
	    	Analytics.Log("----------Done----------\n\n\n");
    	}
    	UIElement.Process();
    	if(RenderObjects.useMaps){
    		long time = System.currentTimeMillis();
    		ProcessMaps();
    		RenderObjects.mapsProcessTime = System.currentTimeMillis() - time;
    	}else{
    		RenderObjects.render = true;
    	}
    	// Rethrowing here sends a crash set by another thread into the loop's catch in the
    	// constructor.
    	if(crash!=null){
    		throw crash;
    	}
    	// GC() only sets a flag. The collection runs once on the next frame and the flag is
    	// cleared.
    	if(gc){
    		System.out.println("[GC] Garbage Collection");
    		gc = !gc;
    		System.gc();
    	}
	}

	/**
	 * Counts frames rendered after the idle time has passed. It is reset whenever the map changes
	 * or is still resting.
	 */
	private int frames = 0;
	/**
	 * Throttles map-based rendering. A change in the drawn set's hashCode, or resetMap being set,
	 * restarts the idle timer and targets maxFPS. While the timer is under mapsIdleTime, frames
	 * keep swapping. After that, a few more frames render, then render is switched off and
	 * targetFPS drops to mapsFPS.
	 */
	private void ProcessMaps(){
    	if(RenderObjects.map.hashCode()!=RenderObjects.mapsLastState||RenderObjects.resetMap){
    		RenderObjects.resetMap = false;
    		RenderObjects.mapsLastState = RenderObjects.map.hashCode();
    		RenderObjects.renderTimer = 0;
    		RenderObjects.render = true;	
    		WindowManager.window.targetFPS = WindowManager.window.maxFPS;
    		WindowManager.window.Swap();
    		frames = 0;
    	}else{
    		if(RenderObjects.renderTimer < RenderObjects.mapsIdleTime){ //still Resting
    			// Time.deltaTime divided by 1000 is added each frame until the total reaches
    			// mapsIdleTime.
    			RenderObjects.renderTimer += Time.deltaTime / 1000f;
    			int show = 0;
    			if(RenderObjects.showPaused&&(RenderObjects.mapsIdleTime - RenderObjects.renderTimer < 1000f/Options.fps/100f + 0.05f)){
    				show = 255;
    			}
    			WindowManager.window.Swap();
    			frames = 0;
    		}else{
        		// frames passes through 0 to 6 here, so exactly 7 frames render after the idle
        		// time before rendering stops.
        		if(frames<7){
        			frames++;
        			RenderObjects.render = true;
            		WindowManager.window.Swap();
        		}else{
        			RenderObjects.render = false;
            		WindowManager.window.targetFPS = RenderObjects.mapsFPS;
        		}
    		}
    	}
		// A fresh set on each call means the next call's hashCode reflects only the items added
		// during the next frame.
		RenderObjects.map = new HashSet<>();
	}
	
	public static boolean DebugMode(){
		return debugMode;
	}
	
	public static void Crash(Exception e){
		crash = e;
	}
	
	public static Exception Crash(){
		return crash;
	}

	public static long StartTime(){
		return startTime;
	}
	
	public static long BootTime(){
		return bootTime;
	}
	
	public static long CoreTime(){
		return coreTime;
	}
	
	public static long AliveTime(){ //Returns the Time in Ms Since the System was started
		return System.currentTimeMillis() - startTime;
	}
	
}
