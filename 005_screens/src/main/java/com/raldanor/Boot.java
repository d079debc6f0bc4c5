package com.raldanor;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.Engine;

public class Boot{
	
	/**
	 * Set by the core's window when it is made; the input fields use it for the clipboard.
	 */
	public static long window;
	
	/**
	 * Runs before Core.Start, so Options set here are in place when the core loads.
	 */
	public static void Config(){
		Options.title = "Lesson Planner";
		Options.applicationVersion = "Version 1.0.0";
		Options.applicationID = "LessonPlanner";
		// The screens draw on black, so fields and buttons draw light text.
		Core.LightMode(false);
	}
	
	public static void Start(){
		WindowManager.CreateWindow();
		WindowManager.window.setTitle(Options.title);
		Engine.app = new Engine();
	}
	
	public static void AppStart(){
		Engine.app.Start();
	}

	public static void Tick(){
		Engine.app.Tick();
	}
	
	public static void Render(){
		Engine.app.Render();
	}
	
	public static void RenderOuterCanvas(){
	
	}
    
    public static void Close(){
    	Engine.app.Quit();
    }
	
	public static void Exit(){
		
	}
	
}
