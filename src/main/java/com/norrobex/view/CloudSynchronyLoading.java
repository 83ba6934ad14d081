/*
 * Builds its content in code: a horizontal, vertically centred row of a small spinner and 12sp
 * white text from cloud_sync_text, both wrap-content. setLoadingVisibility shows or hides the
 * whole row, so spinner and text always change together.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chick.read.R;

/**
 * Small "syncing" mark of the shelf's top bar: a spinner and a short text.
 */
public class CloudSynchronyLoading extends LinearLayout {

	public CloudSynchronyLoading(Context context) {
		this(context, null);
	}

	public CloudSynchronyLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The three-argument constructor with progressBarStyleSmall selects the small spinner
		// style; the plain constructor would give the default size.
		addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall),
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(context);
		text.setText(R.string.cloud_sync_text);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		text.setTextColor(getResources().getColor(R.color.white));
		addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * visibility is a View visibility constant (VISIBLE, INVISIBLE, GONE).
	 */
	public void setLoadingVisibility(int visibility) {
		setVisibility(visibility);
	}
}
