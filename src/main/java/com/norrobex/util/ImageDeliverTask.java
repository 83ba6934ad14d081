/*
 * Runnable posted to the main looper by ImageLoader.onTaskDone; it holds the bitmap plus snapshots
 * of the task's parallel listener and URL lists.
 */
package com.norrobex.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a loaded image to the listeners of its task on the main thread, each with the URL string
 * it asked with. Recycled listeners are skipped.
 */
class ImageDeliverTask implements Runnable {
	private final Bitmap bitmap;
	private final List<ImageLoadListener> listeners;
	private final List<String> urls;

	/**
	 * Called with the loader's pending lock held, so the lists are copied as they stand.
	 */
	ImageDeliverTask(Bitmap bitmap, ImageTask task) {
		this.bitmap = bitmap;
		this.listeners = new ArrayList<ImageLoadListener>(task.listeners);
		this.urls = new ArrayList<String>(task.urls);
	}

	@Override
	public void run() {
		// The two lists were copied together, so index i of urls is the string that listener i
		// asked with. Recycling is checked now, at delivery, not when the load was queued.
		for (int i = 0; i < listeners.size(); i++) {
			ImageLoadListener listener = listeners.get(i);
			if (!listener.isRecycle()) {
				listener.imageLoaded(bitmap, urls.get(i));
			}
		}
	}
}
