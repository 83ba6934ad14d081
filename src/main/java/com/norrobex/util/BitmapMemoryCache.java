/*
 * LruCache keyed by string that evicts the least recently used images once the total size in
 * kilobytes exceeds the limit.
 */
package com.norrobex.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, its size counted in kilobytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

	BitmapMemoryCache(int maxKilobytes) {
		super(maxKilobytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Adding one makes every entry count at least 1 KB; a 100×100 ARGB_8888 image is 40000
		// bytes, so 39 + 1 gives 40.
		return bitmap.getByteCount() / 1024 + 1;
	}
}
