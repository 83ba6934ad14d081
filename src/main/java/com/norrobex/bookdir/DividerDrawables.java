/*
 * Builds list dividers from two stacked colour layers.
 */
package com.norrobex.bookdir;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 列表分割线
 */
public class DividerDrawables {

	/**
	 * A background-coloured divider with a 1 px line of lineColor along its bottom edge.
	 */
	public static Drawable createDivider(int backgroundColor, int lineColor) {
		LayerDrawable divider = new LayerDrawable(new Drawable[] {
				new ColorDrawable(backgroundColor), new ColorDrawable(lineColor) });
		// Layer 1, the line, starts 1 px below the top. At a divider height of 2 this leaves 1 px
		// of background above a 1 px line.
		divider.setLayerInset(1, 0, 1, 0, 0);
		return divider;
	}
}
