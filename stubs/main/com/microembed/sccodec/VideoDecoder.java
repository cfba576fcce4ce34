package com.microembed.sccodec;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vendor's video codec, which cannot be had here. It decodes the stand-in
 * camera's raw frames: a 4-byte big-endian width, a 4-byte height, then width x height RGB bytes.
 */
public class VideoDecoder {
	private int width;
	private int height;

	public int init(int type, int threads, int width, int height) {
		this.width = width;
		this.height = height;
		return 0;
	}

	/** Copies the frame's RGB bytes into out; -1 when the frame is short or does not fit. */
	public int decode(byte[] in, int length, byte[] out, int outSize) {
		if (length < 8) {
			return -1;
		}
		int w = ByteBuffer.wrap(in).getInt(0);
		int h = ByteBuffer.wrap(in).getInt(4);
		int size = w * h * 3;
		if (w <= 0 || h <= 0 || length < 8 + size || size > outSize) {
			return -1;
		}
		System.arraycopy(in, 8, out, 0, size);
		width = w;
		height = h;
		return size;
	}

	public int frameWidth() {
		return width;
	}

	public int frameHeight() {
		return height;
	}
}
