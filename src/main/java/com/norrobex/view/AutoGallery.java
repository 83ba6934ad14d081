/*
 * Drives the auto-advance with one Handler-posted task. Attaching, becoming visible and lifting
 * the finger restart the timer; detaching, being hidden and touching down cancel it. Every start
 * first removes any pending post, so at most one task is queued at a time.
 */
package com.norrobex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves on to the next item every 5 seconds while it is on screen and untouched.
 */
@SuppressWarnings("deprecation")
public class AutoGallery extends Gallery {

	final Handler mHandler = new Handler();
	private final AutoScrollTask mScrollTask = new AutoScrollTask(this);

	public AutoGallery(Context context) {
		super(context);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Restarts the 5-second cycle; with fewer than two items nothing moves.
	 */
	public void startAutoScroll() {
		// Removing the post first keeps repeated starts (attach plus visibility plus setItems)
		// from stacking posts, which would shorten the interval.
		mHandler.removeCallbacks(mScrollTask);
		if (getCount() > 1) {
			mHandler.postDelayed(mScrollTask, 5000L);
		}
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelled before the superclass detaches, so no post outlives the view leaving the
		// window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	/** Hidden with its page (another tab shows): it stops, and starts again when shown. */
	@Override
	public void onVisibilityAggregated(boolean isVisible) {
		super.onVisibilityAggregated(isVisible);
		if (isVisible) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits. A second finger's POINTER_DOWN/POINTER_UP stays
		// distinct from DOWN/UP and leaves the timer alone.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoScroll();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoScroll();
		}
		return super.onTouchEvent(event);
	}
}
