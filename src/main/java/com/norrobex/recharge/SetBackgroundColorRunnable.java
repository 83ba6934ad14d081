/*
 * Parses color with Color.parseColor and applies it as topView's background. A null or unparsable
 * string throws inside the try and leaves the background unchanged.
 */
package com.norrobex.recharge;

import android.graphics.Color;

class SetBackgroundColorRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String color;

	SetBackgroundColorRunnable(RechargeActivity.NorroBexContact bridge,
			String color) {
		this.bridge = bridge;
		this.color = color;
	}

	@Override
	public void run() {
		try {
			bridge.activity.topView.setBackgroundColor(Color
					.parseColor(color));
		} catch (Exception e) {
		}
	}
}
