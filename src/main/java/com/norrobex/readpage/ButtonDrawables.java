/*
 * Builds themed button backgrounds from two GradientDrawables combined in a StateListDrawable.
 */
package com.norrobex.readpage;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.jb.reader.theme.ThemeInfo;

/**
 * 按主题生成按钮背景
 */
public class ButtonDrawables {

	/**
	 * A rounded frame in the theme's accent colour; pressed, it fills with the accent colour at a
	 * quarter of its opacity.
	 */
	public static Drawable createBackground(ThemeInfo theme) {
		GradientDrawable normal = new GradientDrawable();
		// The corner radius (6) and stroke width (2) are raw pixels; the normal fill 0 is fully
		// transparent.
		normal.setCornerRadius(6);
		normal.setStroke(2, theme.accentColor);
		normal.setColor(0);

		GradientDrawable pressed = new GradientDrawable();
		pressed.setCornerRadius(6);
		pressed.setStroke(2, theme.accentColor);
		// Keeps the accent's RGB bits and replaces its alpha, so 0xFF3366CC becomes 0x403366CC.
		pressed.setColor((theme.accentColor & 0x00ffffff) | 0x40000000);

		StateListDrawable background = new StateListDrawable();
		// The pressed state is added first because a StateListDrawable uses the first matching
		// entry, and the empty state set matches every state.
		background.addState(new int[] { android.R.attr.state_pressed }, pressed);
		background.addState(new int[0], normal);
		return background;
	}
}
