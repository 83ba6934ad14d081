/*
 * Shows DialogManager.DIALOG_LOADING on bridge.activity; ShowMessageRunnable closes that same
 * dialog id.
 */
package com.norrobex.recharge;

import com.norrobex.DialogManager;

class ShowDialogRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	ShowDialogRunnable(RechargeActivity.NorroBexContact bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		bridge.activity.showDialog(DialogManager.DIALOG_LOADING);
	}
}
