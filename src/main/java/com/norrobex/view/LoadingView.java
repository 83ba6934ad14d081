/*
 * Builds a centred loading indicator in code: a vertical linear layout holding a default spinner
 * with a grey 14sp line of text under it. Both constructors run the same setup, so the view looks
 * the same whether it is created in code or inflated from XML.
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
 * Loading state of a page: a spinner above a line of text, centred.
 */
public class LoadingView extends LinearLayout {

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Vertical orientation stacks the spinner above the text, and centre gravity keeps the
		// pair in the middle of whatever size the parent gives.
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(getContext());
		textView.setText(R.string.loading_view_text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(getResources().getColor(R.color.text_gray));
		addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
