/*
 * Parses the page's color string with Color.parseColor and paints the title bar background with
 * it.
 */
package com.norrobex.webView;

import android.graphics.Color;

/**
 * 给标题栏设置背景色
 */
class SetBackgroundColorTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final String color;

	SetBackgroundColorTask(X5JavaScriptInterface owner, String color) {
		this.owner = owner;
		this.color = color;
	}

	@Override
	public void run() {
		try {
			int bgColor = Color.parseColor(color);
			owner.activity.topView.setBackgroundColor(bgColor);
		} catch (Exception e) {
		}

		return;
	}
}
