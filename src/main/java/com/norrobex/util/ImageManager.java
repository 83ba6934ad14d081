/*
 * Returns the ImageLoader singleton typed as its base ImageCacheProvider.
 */
package com.norrobex.util;

/**
 * Hands out the image cache provider, which is the shared ImageLoader.
 */
public class ImageManager {

	public static ImageCacheProvider getProvider() {
		return ImageLoader.getInstance();
	}
}
