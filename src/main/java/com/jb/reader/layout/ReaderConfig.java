/*
 * Instances are plain mutable settings read by the typesetter and TypesetContext; autoDownload
 * alone is static and shared by all.
 */
package com.jb.reader.layout;

import android.graphics.Typeface;

/**
 * How pages are laid out and drawn: text size and spacing in pixels, margins, colours and font.
 */
public class ReaderConfig
{
	// download a store book's chapters to storage when it is opened from the shelf
	public static boolean autoDownload = false;

	public float textSize = 40;
	public float lineSpacing = 16;
	public float paragraphSpacing = 12;
	public float marginLeft = 32;
	public float marginRight = 32;
	public float marginTop = 48;
	public float marginBottom = 48;
	/**
	 * Colours are ARGB ints; both defaults are fully opaque.
	 */
	public int textColor = 0xff333333;
	public int backgroundColor = 0xfff5efdc;
	public Typeface typeface = Typeface.DEFAULT;
}
