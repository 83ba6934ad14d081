/*
 * Process-wide static settings; the initial values are defaults until some panel assigns new ones.
 */
package com.jb.reader.config;

/**
 * Reading settings the setting panels share: the chosen theme, the backlight level and the page
 * turning mode.
 */
public class ThemeConfig
{
	public static int themeId = 1;
	public static int backlight = 150;
	public static int pageModeIndex = 0;
}
