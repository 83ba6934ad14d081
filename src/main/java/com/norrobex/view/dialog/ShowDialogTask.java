package com.norrobex.view.dialog;

final class ShowDialogTask implements Runnable  {

	final RechargeDialog.NorroBexContact comicactivity;

	ShowDialogTask(RechargeDialog.NorroBexContact activity) {
		comicactivity = activity;
	}

	public void run() {
		comicactivity.dialog.hostActivity.showDialog(69905);
	}
}
