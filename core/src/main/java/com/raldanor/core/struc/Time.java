/*
 * Static frame timer: each update sets deltaTime to whole milliseconds since the previous update,
 * optionally clamped to 0 to 60.
 */
package com.raldanor.core.struc;

import com.raldanor.core.tools.Tools;

public class Time 
{
	public static float deltaTime = 0;
	
	static long last_time = System.nanoTime();
	
	public static boolean clampTime = false;
	public static boolean calcDeltaTime = true;
	
	public static void update() {
		if(calcDeltaTime) {
			long time = System.nanoTime();
			// Integer division drops the fraction, so 16.9 ms elapsed gives 16.
			deltaTime =(int)((time - last_time) / 1000000L);
			last_time = time;
			if(clampTime == true) {
			deltaTime = Tools.clampVar(deltaTime, 0.0f, 60.0f);
			}
		}
	}
}
