/*
 * Handles the reply to uploadAccountInfo. A failure or no network queues the singleton into
 * observers and logs out. A reply resets retry state. An AccountResponse whose ggnum differs from
 * the stored one replaces the stored credentials, clears the book cache and broadcasts the change
 * before onAccountInfo runs.
 */
package com.norrobex.account;

import com.norrobex.AppConfig;
import com.norrobex.cache.BookCache;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.account.AccountResponse;

class AccountNetCallback implements RequestListener {
	final AccountManager manager;
	AccountNetCallback(AccountManager manager) {
		this.manager=manager;
	}
	
	public void error(NetRequest2 request) {
		// observers is a set, so repeated failures queue the singleton only once.
		manager.observers.add(AccountManager.instance);
		manager.logout();
		
	}

	public void finish(NetRequest2 request) {
		
	}

	
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		manager.retryCount = 0;
		manager.observers.clear();
		if (response != null) {
			if (response instanceof AccountResponse) {
				String oldGgnum = AppConfig.getGgnum();
				AccountResponse rp = (AccountResponse) response;
				if (!oldGgnum.equals(rp.getGgnum())) {
					AppConfig.setGgnum(rp.getGgnum());
					AppConfig.userName = rp.getUserName();
					AppConfig.password = rp.getPassword();
					AppConfig.nickName = rp.getNickName();
					BookCache.getInstance().clear();
					manager.broadcastGgnumChange(oldGgnum);
				}
			}
			// Runs for any non-null response, not only an AccountResponse.
			manager.onAccountInfo(manager.accountInfo);
		}
	}

	
	public boolean isRecycle() {
		return false;
	}

	
	public void notNetConnection(NetRequest2 request) {
		error(request);
	}

}
