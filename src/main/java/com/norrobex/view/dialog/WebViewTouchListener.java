/*
 * Touch listener that gives RechargeDialog's web view focus on any touch; returning false lets the
 * web view still handle the touch.
 */
package com.norrobex.view.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点到充值页时让网页取得焦点，页面上的输入框才能弹出键盘。
 */
class WebViewTouchListener implements View.OnTouchListener {
	final RechargeDialog dialog;

	WebViewTouchListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.webView.requestFocus();
		return false;
	}
}
