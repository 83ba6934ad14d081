/*
 * Creates and shows a new LoadingDialog on bridge.activity, passing true only when type equals 1.
 * Every run opens another dialog instance.
 */
package com.norrobex.recharge;

import com.norrobex.dialog.LoadingDialog;

class ShowSettingsRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final int type;

	ShowSettingsRunnable(RechargeActivity.NorroBexContact bridge, int type) {
		this.bridge = bridge;
		this.type = type;
	}

	@Override
	public void run() {
		new LoadingDialog(bridge.activity, type == 1).show();
	}
}
