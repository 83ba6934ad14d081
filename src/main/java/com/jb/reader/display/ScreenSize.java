/*
 * Static screen dimensions read by layout code; the defaults hold until update copies the real
 * pixel size from the display metrics.
 */
package com.jb.reader.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels, set when the reader starts.
 */
public class ScreenSize
{
	public static int width = 480;
	public static int height = 800;

	public static void update(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
}
