/*
 * Runnable that carries decoded frames to the main thread and checks isRecycle at run time, so a
 * listener recycled during decoding gets nothing.
 */
package com.norrobex.util;

/**
 * Hands decoded GIF frames to their listener on the main thread, unless it is recycled.
 */
class GifDeliverTask implements Runnable {
	private final AdShowListener listener;
	private final AdCallback frames;
	private final String url;

	GifDeliverTask(AdShowListener listener, AdCallback frames, String url) {
		this.listener = listener;
		this.frames = frames;
		this.url = url;
	}

	@Override
	public void run() {
		if (!listener.isRecycle()) {
			// The image url is passed in as pageKey.
			listener.onGifLoaded(frames, url);
		}
	}
}
