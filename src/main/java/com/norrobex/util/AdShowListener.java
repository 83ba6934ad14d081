/*
 * Callback for a decoded animated image; GifDeliverTask passes the image's url as pageKey.
 */
package com.norrobex.util;

/**
 * Receives an animated ad image once ImageDownloader has decoded all its frames, on the main
 * thread. A listener that reports isRecycle() true is skipped.
 */
public interface AdShowListener {

	public void onGifLoaded(AdCallback callback, String pageKey);

	public boolean isRecycle();
}
