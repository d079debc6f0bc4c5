/*
 * Runs one game tick for a Window on a worker thread, skipping it unless threadEnd shows no tick
 * is running, and records the time since the previous tick.
 */
package com.raldanor.core;

final class TickTask implements Runnable {
	
	private Window window;

	TickTask(Window window) {
		this.window = window;
	}

	@Override
	public final void run() {
		if (window.threadEnd) {
			window.threadEnd = false;
			try {
				Time.calcDeltaTime = false;
				long currentTime = System.nanoTime();
				// Nanoseconds are truncated to whole milliseconds, so a 16,700,000 ns gap gives
				// 16.
				Time.deltaTime = (int) ((currentTime - window.lastTickNanos) / 1000000);
				window.lastTickNanos = currentTime;
				com.raldanor.Boot.tick(window.referenceID);
				window.threadEnd = true;
			} catch (Exception e1) {
				e1.printStackTrace();
				window.threadEnd = true;
				Core.crashMessage = e1.toString();
			}
			Time.calcDeltaTime = true;
		}
	}
}
