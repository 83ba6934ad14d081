/*
 * Holds the measuring settings for one typesetting run in a single shared instance: begin fills
 * config if nothing was set and builds the paint, layout code reads both, and release clears both
 * so the next run starts fresh.
 */
package com.jb.reader;

import android.graphics.Paint;

import com.jb.config.ReadConfigProvider;
import com.jb.reader.layout.ReaderConfig;

/**
 * What the typesetting thread measures with: the settings of a run and a paint made from them at
 * its start, dropped when the thread ends.
 */
public class TypesetContext
{
	private static TypesetContext instance = null;

	public ReaderConfig config = null;
	public Paint paint = null;

	public static synchronized TypesetContext getInstance()
	{
		if(null == instance)
			instance = new TypesetContext();
		return instance;
	}

	// config is what the page view set for this run, else the read settings
	public void begin()
	{
		if(null == config)
			config = ReadConfigProvider.getInstance().getReadConfig();
		// A new anti-aliased paint every run, so size or font changes in config take effect.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(config.textSize);
		paint.setTypeface(config.typeface);
	}

	public void release()
	{
		paint = null;
		config = null;
	}
}
