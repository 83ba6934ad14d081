/*
 * Back button handler for the recharge dialog: it only dismisses the dialog.
 */
package com.jb.cmreader.dialog;

import android.view.View;

/**
 * The top bar's back: closes the order page; dismiss() reports the result to the listener.
 */
class BackClickListener implements View.OnClickListener {
	final RechargeDialog dialog;

	BackClickListener(RechargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
