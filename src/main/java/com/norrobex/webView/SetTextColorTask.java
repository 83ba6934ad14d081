/*
 * Parses the page's color string with Color.parseColor and applies it to the title bar's text
 * view.
 */
package com.norrobex.webView;

import android.graphics.Color;

/**
 * 设置标题栏字体颜色
 */
class SetTextColorTask implements Runnable {
	final X5JavaScriptInterface owner;
	private final String color;

	SetTextColorTask(X5JavaScriptInterface owner, String color) {
		this.owner = owner;
		this.color = color;
	}

	@Override
	public void run() {
		try {
			int textColor = Color.parseColor(color);
			owner.activity.topView.getTitleView().setTextColor(textColor);
		} catch (Exception e) {
		}
		return;
	}
}
