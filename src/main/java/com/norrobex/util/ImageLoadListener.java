/*
 * Callback that ImageLoader passes through ImageTask to ImageDeliverTask; url is the string given
 * to the load call, untrimmed.
 */
package com.norrobex.util;

import android.graphics.Bitmap;

/**
 * Receives an image that ImageLoader fetched in the background, on the main thread. A listener
 * that reports isRecycle() true is skipped.
 */
public interface ImageLoadListener {

	public void imageLoaded(Bitmap bitmap, String url);

	public boolean isRecycle();
}
