/*
 * Abstract app lifecycle of Start, Tick, Render and Quit, plus started, run and asyncTick flags.
 */
package com.raldanor.core.struc;

public abstract class Application {
	public boolean asyncTick = false;

	public boolean started = false;
	public boolean run = true;
	
	public abstract void Start();
	public abstract void Tick();
	public abstract void Render();
	public abstract void Quit();
	
}
