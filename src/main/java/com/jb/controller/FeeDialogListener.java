/*
 * Connects CouponsDialog to the purchase request. The dialog pulls the FeeInfo through getData
 * under its TAG key, and the string value it returns on a click is sent on unchanged as the
 * request. Cancel does nothing, and onKey returns false so the dialog handles every key itself.
 */
package com.jb.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norrobex.fee.CouponsDialog;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.FeeInfo;
import com.norrobex.view.dialog.DialogListener;

/**
 * The fee dialog's listener: hands it the chapter's fee info and sends the chosen purchase (4010);
 * the reply is shown by ProtocolHelper (a message, or the recharge dialog when the balance falls short).
 */
class FeeDialogListener implements DialogListener {
	private final Activity activity;
	private final FeeInfo feeInfo;

	FeeDialogListener(Activity activity, FeeInfo feeInfo) {
		this.activity = activity;
		this.feeInfo = feeInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
		// The dialog is dismissed before the value is handed to ProtocolHelper.
		dialog.dismiss();
		ProtocolHelper.sendRequest(activity, null, value, 0);
	}

	@Override
	public Object getData(String key) {
		// Any other key gets null, so the dialog only ever sees this chapter's offer.
		return CouponsDialog.TAG.equals(key) ? feeInfo : null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
