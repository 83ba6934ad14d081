/*
 * Adapts Animation.AnimationListener to AnimationCallback: only the end event is forwarded, and
 * start and repeat are ignored.
 */
package com.norrobex.util;

import android.view.animation.Animation;

import com.norrobex.readpage.AnimationCallback;

/**
 * Tells an AnimationCallback when the animation has ended.
 */
class AnimationEndListener implements Animation.AnimationListener {
	/**
	 * Must not be null, because onAnimationEnd calls it without a check.
	 */
	private final AnimationCallback callback;

	AnimationEndListener(AnimationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		callback.onAnimationEnd();
	}
}
