package com.norrobex.view.dialog;

import com.norrobex.DialogManager;

final class ShowDialogTask implements Runnable  {

	final RechargeDialog.NorroBexContact comicactivity;

	ShowDialogTask(RechargeDialog.NorroBexContact activity) {
		comicactivity = activity;
	}

	public void run() {
		comicactivity.dialog.hostActivity.showDialog(DialogManager.DIALOG_LOADING);
	}
}
