/*
 * Bound to one button's zoom-up animation. When that ends, the same button starts the adapter's
 * shared zoomDownAnimation, so the two animations play back to back.
 */
package com.norrobex.introduction;

import android.view.animation.Animation;
import android.widget.Button;

/**
 * After the agree button's zoom-up the zoom-down follows, so a vote gives one pulse.
 */
class ZoomAnimationListener implements Animation.AnimationListener {
	final CommentListAdapter adapter;
	private final Button button;

	ZoomAnimationListener(CommentListAdapter adapter, Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		button.startAnimation(adapter.zoomDownAnimation);
	}
}
