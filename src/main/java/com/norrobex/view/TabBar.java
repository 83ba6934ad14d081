/*
 * Draws a tab indicator as one image child, one tab wide, and moves it by scrolling the whole
 * frame. onMeasure sizes the child to the bar width divided by the tab count, onSizeChanged places
 * it again for the current tab, and setCurrentTab and setIndicatorOffset move it. A negative
 * scroll x shifts the content right: with a 600 px bar and 3 tabs, tab 2 sits at scroll x -400.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chick.read.R;

/**
 * Indicator strip under the tabs of a NavigationView: one tab wide, moved by scrolling the strip
 * (tab i sits at scroll x -i * tab width).
 */
public class TabBar extends FrameLayout {

	private final ImageView indicator;
	/**
	 * Never below 1, so the width division in onMeasure and onSizeChanged cannot divide by zero.
	 */
	private int tabCount = 1;
	private int currentTab = 0;

	public TabBar(Context context) {
		super(context);
		indicator = new ImageView(context);
		indicator.setScaleType(ImageView.ScaleType.FIT_XY);
		indicator.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.navigation_text_sel)));
		addView(indicator, new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/**
	 * A null drawable keeps the one shown.
	 */
	public void setIndicator(Drawable drawable, int count) {
		if (drawable != null) {
			indicator.setImageDrawable(drawable);
		}
		tabCount = Math.max(1, count);
		requestLayout();
	}

	public View getIndicator() {
		return indicator;
	}

	/**
	 * Puts the indicator under the tab. fromUser tells a tap from a pager move; both place it at
	 * once.
	 */
	public void setCurrentTab(int index, boolean fromUser) {
		currentTab = index;
		// This uses the indicator's laid-out width. Before the first layout that width is 0 and
		// the scroll stays at 0; onSizeChanged then corrects it from currentTab.
		scrollTo(-index * indicator.getWidth(), 0);
	}

	/**
	 * Puts the indicator offset pixels from the left.
	 */
	public void setIndicatorOffset(int offset, int count) {
		tabCount = Math.max(1, count);
		requestLayout();
		// A negative scroll moves the indicator right, so an offset of 150 shows it starting 150
		// px from the left.
		scrollTo(-offset, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is set on the layout params before super measures, so the child is measured at
		// one tab width.
		indicator.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) / tabCount;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This works from the new bar width rather than the child's, which may not be laid out
		// yet.
		scrollTo(-currentTab * (w / tabCount), 0);
	}
}
