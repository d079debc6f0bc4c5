package com.raldanor.core.reqs;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class BufferUtilities {
	/**
	 * Returns a direct buffer of the new capacity holding the bytes written to the old one so far,
	 * positioned after them.
	 */
	public static ByteBuffer resizeBuffer(ByteBuffer buffer, int newCapacity) {
		ByteBuffer newBuffer = BufferUtils.createByteBuffer(newCapacity);
		buffer.flip();
		newBuffer.put(buffer);
		return newBuffer;
	}
}
