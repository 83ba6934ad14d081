/*
 * OnlineReadController.onPageShown creates this with the chapter's FeeInfo. run builds a
 * CouponsDialog wired to a FeeDialogListener and stores it in the controller's feeDialog field;
 * that shared field is how a later run knows a dialog is already up.
 */
package com.jb.controller;

import android.app.Activity;

import com.chick.read.R;
import com.norrobex.fee.CouponsDialog;
import com.norrobex.protocol.response.FeeInfo;

/**
 * Shows the fee dialog of a paid chapter not bought yet (what the 4009 reply offers), on the UI thread.
 */
class FeeDialogTask implements Runnable {
	private final OnlineReadController controller;
	private final Activity activity;
	private final FeeInfo feeInfo;

	FeeDialogTask(OnlineReadController controller, Activity activity, FeeInfo feeInfo) {
		this.controller = controller;
		this.activity = activity;
		this.feeInfo = feeInfo;
	}

	@Override
	public void run() {
		// the chapter is typeset more than once: one dialog at a time
		if (!activity.isFinishing() && (controller.feeDialog == null || !controller.feeDialog.isShowing())) {
			controller.feeDialog = new CouponsDialog(activity, R.style.dialog_tran, new FeeDialogListener(activity, feeInfo));
			controller.feeDialog.show();
		}
	}
}
