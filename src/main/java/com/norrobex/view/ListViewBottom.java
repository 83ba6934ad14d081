/*
 * A row of a small spinner and gray text, built in code, whose content follows a single int state.
 * setState is the only place the child views change, and the whole row is its own click target. A
 * click in state 1 or 2 moves to state 3 before onRequestClick is called, so further taps do
 * nothing until the owner sets the state again.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.event.NetResultListener;

/**
 * List footer for paged lists. State 0 shows nothing, 1 "more" (a tap loads the next page),
 * 2 a failed load (a tap retries), 3 a load in progress.
 */
public class ListViewBottom extends LinearLayout implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView textView;
	private int state = 0;
	private NetResultListener listener = null;

	public ListViewBottom(Context context) {
		super(context);
		init();
	}

	public ListViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Half of the 12dp padding separates the spinner from the text.
		plp.rightMargin = padding / 2;
		addView(progressBar, plp);
		textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(getResources().getColor(R.color.text_gray));
		addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		// Starts in state 0 with empty text and no spinner; the row itself stays visible.
		setState(0);
	}

	public void setState(int state) {
		this.state = state;
		// Only the loading state shows the spinner.
		progressBar.setVisibility(state == 3 ? VISIBLE : GONE);
		switch (state) {
		case 1:
			textView.setText(R.string.listview_bottom_more);
			break;
		case 2:
			textView.setText(R.string.listview_bottom_fail);
			break;
		case 3:
			textView.setText(R.string.listview_bottom_loading);
			break;
		// Any state other than 1 to 3 looks like state 0.
		default:
			textView.setText("");
			break;
		}
	}

	public int getState() {
		return state;
	}

	public void setListener(NetResultListener listener) {
		this.listener = listener;
	}

	public void setRequestListener(NetResultListener listener) {
		setListener(listener);
	}

	/**
	 * A list lays out its footer even when it is gone; gone, it takes no height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getVisibility() == GONE) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * In state 1 or 2 the footer turns to loading and asks its listener for the page; otherwise
	 * nothing happens. The lists' edge listeners call it too when the bottom is reached.
	 */
	@Override
	public void onClick(View v) {
		if (state == 1 || state == 2) {
			// The state changes before the callback, so a repeated tap or edge call in between
			// sees 3 and is ignored.
			setState(3);
			// Without a listener the footer still switches to loading and stays there until
			// setState is called.
			if (listener != null) {
				listener.onRequestClick(this);
			}
		}
	}
}
