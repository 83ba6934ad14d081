/*
 * Holds the colours of one reading theme; the constructor takes the page background, text colour,
 * accent colour and night flag, and derives every other colour from the text and accent colours.
 */
package com.jb.reader.theme;

/**
 * Colours of one reading theme (the page, and the lists shown inside the reader). Resource ids
 * left 0 mean "keep the view's own".
 */
public class ThemeInfo
{
	public int id;
	public String name = "";
	public boolean night = false;
	// page
	public int backgroundColor;
	public int textColor;
	public int secondaryTextColor;
	public int accentColor;
	public int dividerColor;
	// lists
	public int volumeTextColor;
	public int checkedTextColor;
	public int timeTextColor;
	public int contentTextColor;
	public int remarkTextColor;
	public int notRecordTextColor;
	/**
	 * The constructor never sets the resource ids from here down, so they stay 0 until a caller
	 * assigns them.
	 */
	public int titleBackgroundRes;
	public int itemBackgroundRes;
	public int listItemBackground;
	public int checkedIcon;
	public int uncheckedIcon;
	public int penIconRes;
	public int editPenIconRes;
	public int notRecordIconRes;
	public int backIcon;

	public ThemeInfo(int id, String name, int backgroundColor, int textColor, int accentColor, boolean night)
	{
		this.id = id;
		this.name = name;
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.accentColor = accentColor;
		this.night = night;
		// Keeps the RGB of textColor and swaps its alpha: 0xff333333 becomes 0x99333333 here and
		// 0x33333333 for the divider, so both are the same hue drawn fainter.
		secondaryTextColor = (textColor & 0x00ffffff) | 0x99000000;
		dividerColor = (textColor & 0x00ffffff) | 0x33000000;
		volumeTextColor = textColor;
		checkedTextColor = accentColor;
		timeTextColor = secondaryTextColor;
		contentTextColor = textColor;
		remarkTextColor = secondaryTextColor;
		notRecordTextColor = secondaryTextColor;
	}
}
