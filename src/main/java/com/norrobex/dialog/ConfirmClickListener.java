/*
 * Routes both buttons of a ConfirmDialog to its callback, which is read at click time.
 */
package com.norrobex.dialog;

import android.content.DialogInterface;

/**
 * 确认框按钮的点击，转给 DialogCallback。
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (dialog.callback == null) {
			return;
		}
		// Any button other than the positive one goes to onCancel.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialog.callback.onConfirm();
		} else {
			dialog.callback.onCancel();
		}
	}
}
