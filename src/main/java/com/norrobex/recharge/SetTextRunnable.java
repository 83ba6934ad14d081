/*
 * Sets topView's title to the stored text. A null title is skipped and the current title stays,
 * while an empty string is still applied.
 */
package com.norrobex.recharge;

class SetTextRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	private final String title;

	SetTextRunnable(RechargeActivity.NorroBexContact bridge, String title) {
		this.bridge = bridge;
		this.title = title;
	}

	@Override
	public void run() {
		if (title != null) bridge.activity.topView.setTitle(title);
	}
}
