package com.raldanor.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Copies everything printed to System.out into a buffer while it still reaches the console.
 */
public class ConsoleOutputCapturer {
	private ByteArrayOutputStream buffer;
	private PrintStream previous;

	public void start() {
		previous = System.out;
		buffer = new ByteArrayOutputStream();
		final PrintStream console = previous;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				buffer.write(b);
				console.write(b);
			}

			@Override
			public synchronized void write(byte[] b, int off, int len) {
				buffer.write(b, off, len);
				console.write(b, off, len);
			}

			@Override
			public void flush() {
				console.flush();
			}
		}, true));
	}

	/**
	 * Restores System.out and returns what was printed since start.
	 */
	public String stop() {
		System.out.flush();
		System.setOut(previous);
		return buffer.toString();
	}
}
