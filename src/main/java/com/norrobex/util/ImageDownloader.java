/*
 * Singleton entry point for GIF loads. Each loadGif call starts its own GifTask thread, with no
 * queue, pool or merging of repeated requests for one URL.
 */
package com.norrobex.util;

/**
 * Fetches animated (GIF) ad images: from the disk cache of the given directory, else over HTTP
 * (then kept there), decoded into frames on a worker thread.
 */
public class ImageDownloader {

	private static ImageDownloader instance = null;

	private ImageDownloader() {
	}

	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/**
	 * The listener hears onGifLoaded(frames, url) on the main thread; a GIF that cannot be had or
	 * decoded reaches it not at all.
	 */
	public void loadGif(String dir, String url, AdShowListener listener) {
		if (url == null || url.length() == 0) {
			return;
		}
		// A null or empty dir is passed on as is, and GifTask then neither reads nor writes a disk
		// file.
		new Thread(new GifTask(dir, url, listener), "gif-loader").start();
	}
}
