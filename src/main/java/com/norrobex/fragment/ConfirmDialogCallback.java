/*
 * Handles a ConfirmDialog. Confirming runs ExitTask on the activity and then dismisses the dialog.
 * Cancelling calls cancel(), which also fires any cancel listener the dialog has.
 */
package com.norrobex.fragment;

import com.norrobex.dialog.DialogCallback;
import com.norrobex.dialog.ExitTask;
import com.norrobex.dialog.ConfirmDialog;

class ConfirmDialogCallback implements DialogCallback{
	final BookFragmentActivity activity;
	private final ConfirmDialog dialog;
	ConfirmDialogCallback(BookFragmentActivity activity,ConfirmDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onConfirm() {
		new ExitTask().exit(activity.self);
		this.dialog.dismiss();
	}
	@Override
	public void onCancel() {
		this.dialog.cancel();
	}
	
}
