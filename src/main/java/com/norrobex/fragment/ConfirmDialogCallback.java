package com.norrobex.fragment;

import com.norrobex.dialog.DialogCallback;
import com.norrobex.dialog.ExitTask;
import com.norrobex.dialog.LoadingDialog;

class ConfirmDialogCallback implements DialogCallback{
	final BookFragmentActivity activity;
	private final LoadingDialog dialog;
	ConfirmDialogCallback(BookFragmentActivity activity,LoadingDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onConfirm() {
		new ExitTask().exit(activity.context);
		this.dialog.dismiss();
	}
	@Override
	public void onCancel() {
		this.dialog.cancel();
	}
	
}
