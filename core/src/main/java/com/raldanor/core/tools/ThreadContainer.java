package com.raldanor.core.tools;

/**
 * The name is only a label kept here; it is not applied to the Thread. Start may be called once,
 * since a second start throws IllegalThreadStateException.
 */
public class ThreadContainer {
	
	private Thread thread;
	private String name = "";

	/**
	 * Creates a new ThreadContainer used to store a named thread.
	 * 
	 * @param name The thread's name
	 * @param thread The actual thread to use
	 */
	public ThreadContainer(String name, Thread thread) {
		this.name = name;
		this.thread = thread;
	}
	
	/**
	 * Starts the thread independently from what the main thread is doing.
	 */
	public void Start() {
		thread.start();
	}
	
	/**
	 * Returns the thread's name.
	 * 
	 * @return The assigned name.
	 */
	public String Name() {
		return name;
	}
	
	/**
	 * Returns whether the thread was started and is still alive.
	 * 
	 * @return If the thread is still alive.
	 */
	public boolean IsAlive() {
		return thread.isAlive();
	}
	
}
