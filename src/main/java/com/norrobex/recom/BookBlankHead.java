/*
 * A spacer row for the recommendation list whose minimum height comes from the recom_gap_height
 * dimension.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chick.read.R;

/**
 * The row of a block the page cannot show: a blank strip.
 */
public class BookBlankHead extends FrameLayout implements RecomItem {

	public BookBlankHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.recom_gap_height));
	}
}
