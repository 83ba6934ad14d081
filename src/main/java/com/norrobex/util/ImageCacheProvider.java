/*
 * Base type of ImageLoader; both static methods return the same ImageLoader singleton.
 */
package com.norrobex.util;

/**
 * Where callers get the shared image loader; the loader itself is the provider.
 */
public abstract class ImageCacheProvider {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
