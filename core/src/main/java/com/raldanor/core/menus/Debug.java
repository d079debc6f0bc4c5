/*
 * Draws the debug overlay: a column of engine, window, JVM, system, render, network and keyboard
 * statistics, one row per `spacing` step down from the anchor point. `Wake` calls `MemTest`, which
 * on the "windows" platform starts a named `ThreadManager` thread. That thread refreshes the three
 * static memory fields about once a second for as long as `Core.debugMenu` and `Boot.run` stay
 * true, and `Render` reads those fields. `Render` also prints whatever entries other code has put
 * into `Fields`, then drops them, so each entry shows for one frame.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.tools.Download;
import com.raldanor.core.tools.Management;
import com.raldanor.core.tools.ThreadManager;
import com.raldanor.core.window.KeyboardInput;
import com.raldanor.core.window.WindowManager;

import java.util.HashMap;
import java.util.Map;

/** The debug menu.
 */
public class Debug extends Menu {

	/**
	 * Extra rows for the overlay, shown as "key: value". `Render` replaces the map once it has
	 * drawn any entries, so a value must be put again every frame to stay visible.
	 */
	public static HashMap<String, Object> Fields = new HashMap<String, Object>();
	
	/**
	 * Written by the sampling thread and read by `Render` on another thread. They stay 0 until the
	 * first sample, or for good on platforms other than "windows".
	 */
	static long usedMemory = 0;
	static long freeMemory = 0;
	static long totalMemory = 0;
	
	/**
	 * Starts the background memory sampler, but only on the "windows" platform. The thread ends
	 * once either loop flag turns false.
	 */
	public static void MemTest() {
		
		if(Core.Platform().equals("windows")) {
			int threadNum = ThreadManager.Create("MemTest", new Thread(new Runnable() {
				public void run() {
					while(Core.debugMenu && Boot.run) {
						long start = System.currentTimeMillis();
						// Total system memory is read only on the first pass, while it is still 0,
						// and then kept.
						if(totalMemory == 0) {
							totalMemory = Management.GetSystemMemory();
						}
						usedMemory = Management.GetMemory();
						freeMemory = Management.GetFreeSystemMemory();
						long end = System.currentTimeMillis();
						long time = end - start;
						// Sleeps whatever remains of one second: if sampling took 120 ms the
						// thread sleeps 880 ms. If it took more than 1000 ms the wait is clamped
						// to 0, because `Thread.sleep` rejects negative values.
						long wait = 1000 - time;
						if(wait < 0) wait = 0;
						try {
							Thread.sleep(wait);
						} catch (InterruptedException e) {
							// An interrupt only prints a trace; the loop goes on while both flags
							// hold.
							e.printStackTrace();
						}
					}
				}
			}));
			ThreadManager.Start(threadNum);
		}
		
	}
	
	@Override
	public void Wake() {
		MemTest();
	}

	@Override
	public void Render() {
		// Saves the current text colour so the last line can restore it after every row has been
		// drawn in white.
		int _r = Text.r;
		int _g = Text.g;
		int _b = Text.b;
		int _a = Text.a;
		Text.setColor(255);
		int fontSize = 11;
		// Each row is 16 units below the one before it: row n is drawn at `_y - n * 16`, so row 4
		// sits 64 units down.
		int spacing = fontSize + 5;
		float _x = -Options.translateX;
		float _y = Options.translateY;
		int indexY = 0;
		Text.doBackground = true;
		Text.render(Options.title + " (" + Options.applicationID + ")", _x, _y - (indexY * spacing), fontSize * 2, 200, Text.left);
		// The title uses double font size, so the row index advances by two.
		indexY += 2;
		Text.render(Options.applicationVersion , _x, _y - (indexY * spacing), fontSize * 2, 200, Text.left);
		indexY += 2;
		Text.render("Lumonality Core " + Core.Version(), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		indexY ++;
		Text.render("Window Info", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("FPS: " + Options.fpsAverage + "(" + Options.fpsHigh + "/" + Options.fpsLow + ")", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		boolean vsync = WindowManager.window.Vsync();
		Text.render("VSync: " + String.valueOf(vsync), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		// Dividing `renderTime` by 1,000,000 prints it in the "MS" unit.
		Text.render("Render Loop Time: " + RenderObjects.renderTime/1000000 + "MS", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Window Size: " + Options.winWidth + " X " + Options.winHeight, _x, _y - (indexY * spacing), fontSize, 200, Text.left);	
		indexY ++;
		Text.render("Canvas Size: " + Options.canvasWidth + " X " + Options.canvasHeight, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Window Swap Time: " + WindowManager.window.WindowTime() + "ms", _x, _y - (indexY * spacing), fontSize, 200, Text.left);	
		indexY ++;
		indexY ++;
		Text.render("Java Info", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		// Byte counts are divided by 1048576 to print megabytes. The percentage is the heap/max
		// ratio times 1000, rounded, then divided by 10: a ratio of 0.25 gives 250, which becomes
		// 25.
		Text.render("Heap: " + "(" + Math.round(Management.GetHeap()/1048576) + "m/" + Math.round(Management.GetMaxHeap()/1048576) + "m) " + (Math.round(((float)Management.GetHeap()/(float)Management.GetMaxHeap())*1000)/10) + "%", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		indexY ++;
		Text.render("System Info", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		// These rows need the sampler, which only runs on "windows".
		if(Core.Platform().equals("windows")) {
			// Bytes are shown as gigabytes to one decimal: 6,440,000,000 bytes gives about 5.997,
			// times 10 is 59.97, rounded to 60, and divided by 10f is 6.0.
			String memData = "Used: " + Math.round(((float)usedMemory/1073741824) * 10) / 10f + "GB";
			Text.render("Memory " + memData, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
			memData = "Free: " + Math.round(((float)freeMemory/1073741824) * 10) / 10f + "GB";
			Text.render("Memory " + memData, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
			memData = "Total: " + Math.round(((float)totalMemory/1073741824) * 10) / 10f + "GB";
			Text.render("Memory " + memData, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
		}
		
		Text.render("Total Process Time: " + WindowManager.window.ProcessTime() + "ms", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		
		int threads = ThreadManager.AliveThreads();
		// The thread row appears only when at least one managed thread is alive, so the rows below
		// it move up by one when none are.
		if(threads > 0) {
			Text.render("Total Active Threads: " + threads, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
		}
		indexY ++;
		Text.render("Render Info", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Objects", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Objects Rendered: " + RenderObjects.debug_objects, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Texture Binds: " + RenderObjects.debug_binds, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Render Time: " + WindowManager.window.RenderTime() + "ms", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Render Maps: " + String.valueOf(RenderObjects.useMaps), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		if(RenderObjects.useMaps) { 
			Text.render("Render Maps Calc Time: " + RenderObjects.mapsProcessTime + "ms", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
		}
		
		Text.render("Auto Focus: " + String.valueOf(Options.autoFocus), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		indexY ++;
		
		// `HashMap` iteration order is unspecified, so these rows may be listed in any order.
		for(Map.Entry<String, Object> me : Fields.entrySet()) {
			Text.render(me.getKey() + ": " + String.valueOf(me.getValue()), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
			indexY ++;
		}
		indexY ++;
		
		Text.render("Network", _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		// Megabytes here use 1,000,000 bytes, unlike the heap row. A progress of 0.375 prints as
		// 38.
		Text.render("Data Downloaded: " + Math.round(Download.totalBytes / 1000000f) + "/" + Math.round(Download.requiredBytes / 1000000f) + "MB %" + Math.round(Download.progress * 100), _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		Text.render("Files Downloaded: " + Download.filesDownloaded + "/" + Download.filesToDownload, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		
		indexY ++;
		
		String keysDown = "";
		// Polls key codes 0 to 999 and lists each one held down with a trailing comma, for example
		// "32,65,".
		for(int i = 0; i < 1000; i++) {
			if(KeyboardInput.isKeyDown(i)) {
				keysDown = keysDown + i + ",";
			}
		}
		Text.render("Keys Down: " + keysDown, _x, _y - (indexY * spacing), fontSize, 200, Text.left);
		indexY ++;
		indexY ++;
		
		Text.doBackground = false;
		
		// Replaces the map so this frame's entries are not shown again next frame.
		if(Fields.size() > 0) {
			Fields = new HashMap<String, Object>();
		}
		Text.setColor(_r, _g, _b, _a);
		
	}

	@Override
	public void Leave() { }

}
