/*
 * Runnable made by ImageLoader.request for one URL and run on its pool. run always ends in
 * loader.onTaskDone, passing null on failure, so the pending entry is always cleared. fetch and
 * write are shared with GifTask.
 */
package com.norrobex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One load of ImageLoader on a worker thread: the disk cache file first, then the URL over HTTP
 * (written to the disk cache when asked) or the local file the path names.
 */
class ImageTask implements Runnable {
	final ImageLoader loader;
	final int kind;
	final String dir;
	final String url;
	final boolean save;
	/** Listeners and, beside each, the very URL string it asked with. */
	final List<ImageLoadListener> listeners = new ArrayList<ImageLoadListener>();
	final List<String> urls = new ArrayList<String>();

	ImageTask(ImageLoader loader, int kind, String dir, String url, boolean save) {
		this.loader = loader;
		this.kind = kind;
		this.dir = dir;
		this.url = url;
		this.save = save;
	}

	/**
	 * Called with the loader's pending lock held.
	 */
	void addListener(ImageLoadListener listener, String url) {
		// A listener already present keeps its first URL string, which keeps the two lists the
		// same length.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
			urls.add(url);
		}
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		File file = ImageLoader.getFile(dir, url);
		// A cache file that fails to decode falls through to the source below.
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap == null) {
			// Trimmed only for fetching or opening; the cache file name and the pending key use
			// the untrimmed url.
			String address = url.trim();
			if (address.startsWith("http://") || address.startsWith("https://")) {
				byte[] data = fetch(address);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				// The raw downloaded bytes are stored only when they decoded, so a body that
				// cannot be decoded is not cached.
				if (bitmap != null && save && file != null) {
					write(file, data);
				}
			} else {
				// Anything that is not http(s) is read as a local file path.
				bitmap = BitmapFactory.decodeFile(address);
				if (bitmap != null && kind == ImageLoader.KIND_FILE_COVER) {
					// A decoded file cover is re-saved as PNG in dir, so the next load finds it in
					// the disk cache.
					ImageLoader.saveBitmap(dir, url, bitmap);
				}
			}
		}
		loader.onTaskDone(this, bitmap);
	}

	/**
	 * The body of a 200 reply, or null.
	 */
	static byte[] fetch(String address) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			// Timeouts are in milliseconds: 15 s to connect and 20 s per read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// The whole body is read into memory before anyone decodes it.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes through a temporary file, so a reader never sees half an image.
	 */
	static void write(File file, byte[] data) {
		file.getParentFile().mkdirs();
		// The temporary file sits beside the target, e.g. abc.tmp for abc. If the rename fails,
		// the temporary file is deleted and the target is left as it was.
		File tmp = new File(file.getPath() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			tmp.delete();
		}
	}
}
