package com.norrobex.view.dialog;

import com.norrobex.dialog.LoadingDialog;

final class VersionCheckTask implements Runnable {

	final RechargeDialog.NorroBexContact norroBexContact;

	private final int state;

	VersionCheckTask(RechargeDialog.NorroBexContact ggbookcontact, int value) {
		norroBexContact = ggbookcontact;
		state = value;
	}

	public void run() {
		new LoadingDialog(norroBexContact.dialog.host,state == 1).start();
	}
}
