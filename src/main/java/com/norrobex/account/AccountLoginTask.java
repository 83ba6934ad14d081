/*
 * Runs on a thread started by AccountManager.syncAccount and, holding the manager's lock,
 * refreshes the account control, reads gold and login state, then posts message 100 to the
 * manager's handler so AccountMessageHandler applies the result.
 */
package com.norrobex.account;

import android.os.Message;

import com.sytadex.go.account.b.p;

class AccountLoginTask implements Runnable {
	final AccountManager manager;
	AccountLoginTask(AccountManager manager) {
		this.manager=manager;
	}

	
	public void run() {
		synchronized (manager.lock) {
			if (manager.accountControl != null) {
				manager.accountControl.reInitAccount();
				int gold = 0;
				if (manager.accountControl.isLogin()) {
					if (p.c(AccountManager.context)) {
						gold = manager.accountControl.getGoldAndScore()[1];
					}
				} else {
					if (p.c(AccountManager.context)) {
					}
				}

				boolean loginResult = manager.accountControl.isLogin();

				Message m = new Message();
				m.what = 100;
				m.obj = manager.accountControl.getDisplayName();
				m.arg1 = gold;
				// 1 only when logged in and p.c passes; every other case gives 0, which the
				// handler treats as a logout.
				m.arg2 = (loginResult && p.c(AccountManager.context)) ? 1 : 0;
				manager.handler.sendMessage(m);
			}
			return;
		}

	}
}
