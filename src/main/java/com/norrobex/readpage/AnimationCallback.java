/*
 * Implemented by code that must act once an animation has finished.
 */
package com.norrobex.readpage;

/**
 * 动画结束回调
 */
public interface AnimationCallback {
	public void onAnimationEnd();
}
