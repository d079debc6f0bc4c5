package com.raldanor.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Copies everything printed to System.out and System.err into one buffer while it still reaches
 * the console. The buffer's own lock keeps the two streams' writes whole.
 */
public class ConsoleOutputCapturer {
	private ByteArrayOutputStream buffer;
	private PrintStream previous;
	private PrintStream previousErr;

	public void start() {
		previous = System.out;
		previousErr = System.err;
		buffer = new ByteArrayOutputStream();
		System.setOut(tee(previous));
		System.setErr(tee(previousErr));
	}

	private PrintStream tee(final PrintStream console) {
		return new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				buffer.write(b);
				console.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				buffer.write(b, off, len);
				console.write(b, off, len);
			}

			@Override
			public void flush() {
				console.flush();
			}
		}, true);
	}

	/**
	 * Restores System.out and System.err and returns what was printed since start.
	 */
	public String stop() {
		System.out.flush();
		System.err.flush();
		System.setOut(previous);
		System.setErr(previousErr);
		return buffer.toString();
	}
}
