/*
 * Parses color and applies it to the title view's text. A null or unparsable value is swallowed by
 * the empty catch, and the old color remains.
 */
package com.norrobex.recharge;

import android.graphics.Color;

class SetTextColorRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String color;

	SetTextColorRunnable(RechargeActivity.NorroBexContact bridge, String color) {
		this.bridge = bridge;
		this.color = color;
	}

	@Override
	public void run() {
		try {
			bridge.activity.topView.getTitleView().setTextColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}
}
