/*
 * An AlertDialog whose title and message come from string resources and whose two buttons report
 * through one shared listener.
 */
package com.norrobex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chick.read.R;

/**
 * 确认框：一句问话、一句说明，确定与取消交给 DialogCallback。
 */
public class ConfirmDialog extends AlertDialog {
	/**
	 * Null until setCallback. The listener checks it on each click, so a callback set after
	 * construction still works, and with none set, clicks do nothing.
	 */
	DialogCallback callback = null;

	public ConfirmDialog(Context context, int titleId, int messageId) {
		super(context);
		setTitle(titleId);
		setMessage(context.getString(messageId));
		ConfirmClickListener listener = new ConfirmClickListener(this);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.sure), listener);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), listener);
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}
}
