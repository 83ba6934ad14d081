/*
 * A ListViewExt that draws an extra title view over its rows after they are drawn, without adding
 * the title as a child. The owner inflates it with setTitleLayout and fills it through
 * getTitleView. pushTitle and resetTitle set the vertical offset that dispatchDraw applies.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * List with a section title pinned over its top. The owner fills the title view; pushTitle
 * lets the next row push the title up out of sight, resetTitle puts it back at the top.
 */
public class TitileRemainListView extends ListViewExt {

	private View titleView = null;
	/**
	 * Vertical shift of the title in pixels, always 0 or negative; a negative value slides it up
	 * past the list top.
	 */
	private int titleOffset = 0;

	public TitileRemainListView(Context context) {
		super(context);
	}

	public TitileRemainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleLayout(int layoutId) {
		// Passing the list as parent with attach false gives the title layout params without
		// making it one of the list's rows.
		titleView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		invalidate();
	}

	public View getTitleView() {
		return titleView;
	}

	/**
	 * The second visible row starts another section: the title moves up with that row's top.
	 */
	public void pushTitle() {
		// Index 1 is the second visible child; with fewer than two children nothing changes.
		View next = getChildAt(1);
		if (titleView != null && next != null) {
			// Example: a title 40 px tall with the next row's top at 25 gives -15, so the title's
			// bottom meets that row; a row top of 40 or more gives 0.
			titleOffset = Math.min(0, next.getTop() - titleView.getHeight());
			invalidate();
		}
	}

	public void resetTitle() {
		titleOffset = 0;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (titleView != null && titleView.getVisibility() == VISIBLE) {
			// The title is no child of the list, so it is measured and laid out here, where its
			// text may have changed since the last frame.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			titleView.layout(0, 0, width, titleView.getMeasuredHeight());
			// Save and restore keep the translation from affecting any later drawing on this
			// canvas.
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + titleOffset);
			titleView.draw(canvas);
			canvas.restore();
		}
	}
}
