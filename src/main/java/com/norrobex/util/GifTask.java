/*
 * Loads one GIF for a listener on the thread that runs it. It reads the disk cache file of the URL
 * first, and otherwise fetches the URL over HTTP and stores the raw bytes. It then decodes the
 * bytes and posts the frames to the main looper. Nothing is posted when the bytes cannot be had,
 * when decoding yields null, or when there is no listener.
 */
package com.norrobex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One GIF load of ImageDownloader on its own thread.
 */
class GifTask implements Runnable {
	private final String dir;
	private final String url;
	private final AdShowListener listener;

	GifTask(String dir, String url, AdShowListener listener) {
		this.dir = dir;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = ImageLoader.getFile(dir, url);
		byte[] data = null;
		if (file != null && file.exists()) {
			data = readFile(file);
		}
		if (data == null) {
			data = ImageTask.fetch(url.trim());
			// The bytes are stored before decoding, so a body that later fails to decode still
			// stays in the disk cache.
			if (data != null && file != null) {
				ImageTask.write(file, data);
			}
		}
		AdCallback frames = data == null ? null : GifDecoder.decode(data);
		if (frames != null && listener != null) {
			new Handler(Looper.getMainLooper()).post(new GifDeliverTask(listener, frames, url));
		}
	}

	private static byte[] readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			int n;
			while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
				read += n;
			}
			in.close();
			// A short read returns null, so run falls back to the network instead of decoding
			// partial bytes.
			return read == data.length ? data : null;
		} catch (IOException e) {
			return null;
		}
	}
}
