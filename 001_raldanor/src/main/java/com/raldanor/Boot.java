/*
 * Sets the launcher's title, version and id, then creates its window and Engine and forwards
 * start, tick and render to it; Start must run before AppStart, Tick or Render, since engine stays
 * null until then.
 */
package com.raldanor;

import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.Engine;

public class Boot{
	
	public static long window;
	public static Engine engine;
	
	public static void Config(){
		Options.title = "Launcher";
		Options.applicationVersion = "1.0.0";
		Options.applicationID = "Launcher";
	}
	
	public static void Start(){
		WindowManager.CreateWindow();
		// CreateWindow must come first, so that WindowManager.window exists to take the title.
		WindowManager.window.setTitle(Options.title);
		engine = new Engine();
	}
	
	public static void AppStart(){
		engine.start();
	}

	public static void Tick(){
		engine.tick();
	}
	
	public static void Render(){
		engine.render();
	}
	
	public static void RenderOuterCanvas(){
	
	}
    
    public static void Close(){
    	
    }
	
	public static void Exit(){
		
	}
	
}
