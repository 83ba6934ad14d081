/*
 * Holds at most eight covers, since a plain LruCache with size 8 counts entries. put skips null,
 * so a failed decode never takes a slot.
 */
package com.jb.epub;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Covers of the open books, by book id; the least recently added go first.
 */
public class BitmapCache
{
	private static BitmapCache instance = null;
	private LruCache cache = new LruCache(8);

	public static synchronized BitmapCache getInstance()
	{
		if(null == instance)
			instance = new BitmapCache();
		return instance;
	}

	public void put(int bookId, Bitmap bitmap)
	{
		if(null != bitmap)
			cache.put(Integer.valueOf(bookId), bitmap);
	}
}
