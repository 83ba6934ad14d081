/*
 * A value of 0 hides topView with View.GONE, so it takes no layout space, and 1 shows it. Any
 * other value leaves the visibility unchanged.
 */
package com.norrobex.recharge;

import android.view.View;

class SetVisibilityRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final int visi;

	SetVisibilityRunnable(RechargeActivity.NorroBexContact bridge, int visi) {
		this.bridge = bridge;
		this.visi = visi;
	}

	@Override
	public void run() {
		switch (visi) {
		case 0:
			bridge.activity.topView.setVisibility(View.GONE);
			break;

		case 1:
			bridge.activity.topView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
