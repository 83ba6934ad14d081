/*
 * Handles the taps of the update tip dialog. Every tap closes it. Only a confirm that carries a
 * download URL broadcasts that URL, under update_url, so a receiver can start the download. Cancel
 * and key events do nothing.
 */
package com.norrobex.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.norrobex.view.dialog.DialogListener;

/**
 * 新版本提示框：点确定时请主界面下载新版本（value 为下载地址）。
 */
class UpdateClickListener implements DialogListener {
	private final Activity activity;

	UpdateClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
		dialog.dismiss();
		// Status 1 is the confirm button here. A null or empty value means the dialog carried no
		// URL, so nothing is broadcast.
		if (status == 1 && value != null && value.length() > 0) {
			Intent intent = new Intent("action_slidemeu_update_app");
			intent.putExtra("update_url", value);
			activity.sendBroadcast(intent);
		}
	}

	@Override
	public Object getData(String key) {
		return null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves every key, Back included, to the dialog's default handling.
		return false;
	}
}
