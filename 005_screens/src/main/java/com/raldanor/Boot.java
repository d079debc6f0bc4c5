package com.raldanor;

import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.src.Engine;

public class Boot{
	
	/**
	 * Start must run before AppStart, Tick or Render, because those call through Engine.app and
	 * it stays null until then.
	 */
	public static long window;
	
	/**
	 * Runs before Core.Start, so Options set here are in place when the core loads.
	 */
	public static void Config(){
		Options.title = "Lesson Planner";
		Options.applicationVersion = "Version 1.0.0";
		Options.applicationID = "LessonPlanner";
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
