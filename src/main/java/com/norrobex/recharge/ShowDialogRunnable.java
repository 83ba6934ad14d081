package com.norrobex.recharge;

class ShowDialogRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	ShowDialogRunnable(RechargeActivity.NorroBexContact bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		bridge.activity.showDialog(69905);
	}
}
