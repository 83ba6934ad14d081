/*
 * Exit prompt handler: confirming runs ExitTask on the activity, while cancelling calls the
 * activity's toBS instead.
 */
package com.norrobex.fragment;

import com.norrobex.dialog.DialogCallback;
import com.norrobex.dialog.ExitTask;

class ExitDialogCallback implements DialogCallback{
	final BookFragmentActivity activity;
	ExitDialogCallback(BookFragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void onConfirm() {
		new ExitTask().exit(activity.self);
	}
	@Override
	public void onCancel() {
		activity.toBS();
	}
	
}
