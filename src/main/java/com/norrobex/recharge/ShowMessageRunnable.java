/*
 * Shows message as a long toast only when it is non-null and non-empty, then always closes the
 * loading dialog. An empty or null message therefore just ends the loading state.
 */
package com.norrobex.recharge;

import android.widget.Toast;
import com.norrobex.DialogManager;

class ShowMessageRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;

	private final String message;

	ShowMessageRunnable(RechargeActivity.NorroBexContact bridge, String message) {
		this.bridge = bridge;
		this.message = message;
	}

	@Override
	public void run() {
		if (message != null && message.length() > 0)
			Toast.makeText(bridge.activity, message, Toast.LENGTH_LONG).show();
		bridge.activity.closeDialog(DialogManager.DIALOG_LOADING);
	}
}
