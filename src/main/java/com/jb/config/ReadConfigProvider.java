/*
 * getReadConfig builds a fresh ReaderConfig on each call from the current font size, fixed dip
 * margins and the loaded theme's colours; line and paragraph spacing scale with the text size. The
 * one shared instance holds a Paint that is used only for measuring.
 */
package com.jb.config;

import android.content.res.Resources;
import android.graphics.Paint;

import com.jb.reader.layout.ReaderConfig;
import com.jb.reader.theme.ThemeInfo;
import com.jb.render.ThemeLoader;
import com.norrobex.AppConfig;

/**
 * Turns the user's reading settings (AppConfig font size, the theme) into a ReaderConfig in
 * pixels; the page view puts in the chosen font.
 */
public class ReadConfigProvider
{
	private static ReadConfigProvider instance = null;
	private Paint measurePaint = new Paint();

	public static synchronized ReadConfigProvider getInstance()
	{
		if(null == instance)
			instance = new ReadConfigProvider();
		return instance;
	}

	private static float density()
	{
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public float dip2px(float dip)
	{
		// Uses the system density, not an activity's, and keeps the +0.5 in the float: 16 dip at
		// density 2 gives 32.5.
		return dip * density() + 0.5f;
	}

	// width of one CJK character at this text size
	public synchronized float getCharWidth(float textSize)
	{
		// Synchronized because the single shared Paint is resized on every call.
		measurePaint.setTextSize(textSize);
		return measurePaint.measureText("国");
	}

	public ReaderConfig getReadConfig()
	{
		ReaderConfig config = new ReaderConfig();
		config.textSize = dip2px(AppConfig.fontSize);
		// With font size 18 at density 2, textSize is 36.5, lineSpacing 14.6 and paragraphSpacing
		// 10.95.
		config.lineSpacing = config.textSize * 0.4f;
		config.paragraphSpacing = config.textSize * 0.3f;
		config.marginLeft = dip2px(16);
		config.marginRight = dip2px(16);
		config.marginTop = dip2px(28);
		config.marginBottom = dip2px(28);
		ThemeInfo theme = ThemeLoader.getInstance(null).getTheme();
		config.textColor = theme.textColor;
		config.backgroundColor = theme.backgroundColor;
		return config;
	}
}
