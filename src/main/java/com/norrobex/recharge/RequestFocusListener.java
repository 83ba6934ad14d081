/*
 * On any touch, gives focus to the activity's webView and returns false, so the touch is not
 * consumed and the view still handles it normally.
 */
package com.norrobex.recharge;

import android.view.MotionEvent;
import android.view.View;

class RequestFocusListener implements View.OnTouchListener {

	final RechargeActivity activity;

	RequestFocusListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.webView.requestFocus();
		return false;
	}
}
