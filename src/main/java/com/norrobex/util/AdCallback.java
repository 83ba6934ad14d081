/*
 * Holds decoded frames and their delays as two lists of equal length, indexed together; GifDecoder
 * builds it and listeners read it.
 */
package com.norrobex.util;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The frames of a decoded animated image, each with how long it stays on screen.
 */
public class AdCallback {
	private final List<Bitmap> frames;
	private final List<Integer> delays;

	/**
	 * The lists are stored as given, not copied.
	 */
	AdCallback(List<Bitmap> frames, List<Integer> delays) {
		this.frames = frames;
		this.delays = delays;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int index) {
		// The index must be below getFrameCount(); out of range, the list throws.
		return frames.get(index);
	}

	/**
	 * In milliseconds.
	 */
	public int getFrameDelay(int index) {
		return delays.get(index);
	}
}
