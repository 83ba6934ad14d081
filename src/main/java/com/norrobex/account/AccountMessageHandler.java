/*
 * Applies login results from AccountLoginTask on the handler's thread: for message 100, arg2 of 1
 * fills accountInfo and AppConfig from the account control and uploads them, and arg2 of 0 logs
 * out.
 */
package com.norrobex.account;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.GOAccountPurchaseSDK;
import com.norrobex.AppConfig;

class AccountMessageHandler extends Handler {
	final AccountManager manager;
	AccountMessageHandler(AccountManager manager) {
		this.manager=manager;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:// 登陆结果
			if (message.arg2 == 1) {
				// accountInfo is null after a logout, so it is recreated before being filled.
				if (manager.accountInfo == null) {
					manager.accountInfo = new UserInfo();
				}
				manager.accountInfo.nickName = String.valueOf(manager.accountControl.getDisplaNickName());
				manager.accountInfo.userId = manager.accountControl.getUserId();
				manager.accountInfo.goId = GOAccountPurchaseSDK.getGoId(AccountManager.context);
				manager.accountInfo.gold = message.arg1;
				AppConfig.goId=manager.accountInfo.goId;
				AppConfig.goUserId=manager.accountInfo.userId;
				manager.uploadAccountInfo();
			} else if (message.arg2 == 0) {
				manager.logout();
			}
			break;

		}
	}
}
