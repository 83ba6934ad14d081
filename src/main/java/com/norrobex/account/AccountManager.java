/*
 * Holds the shared account session returned by getInstance: syncAccount spawns AccountLoginTask,
 * whose result reaches AccountMessageHandler, which fills accountInfo and calls uploadAccountInfo,
 * whose reply lands in AccountNetCallback. logout wipes the stored identity, clears the book
 * cache, broadcasts the old ggnum and calls notifyAccountChanged. notifyObservers re-runs
 * syncAccount on managers queued after failed uploads. The class also opens the purchase SDK's
 * recharge and account screens.
 */
package com.norrobex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sytadex.go.account.AccountControl;
import com.sytadex.go.account.GOAccountPurchaseSDK;
import com.sytadex.go.account.purchase.IGoldChangedObserver;
import com.norrobex.AppConfig;
import com.norrobex.base.AccountBase;
import com.norrobex.cache.BookCache;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AccountManager extends AccountBase implements IGoldChangedObserver {

	static AccountManager instance = null;
	Object lock = new Object();
	static Context context;

	Set observers = new HashSet();

	int retryCount = 0;

	Handler handler = new AccountMessageHandler(this);

	AccountControl accountControl = AccountControl.getInstance(context);

	UserInfo accountInfo = new UserInfo();

	public static AccountManager getInstance(Context context) {
		if (instance == null) {
			// context must be set before the constructor runs, because the accountControl field
			// initializer reads it.
			AccountManager.context = context;
			instance = new AccountManager();
		}
		return instance;
	}

	public AccountManager() {
	}

	
	 void broadcastGgnumChange(String oldGgnum) {
			Intent intent = new Intent();
			intent.setAction("action_ggnum_chg");
			intent.putExtra("oldggnum", oldGgnum);
			context.sendBroadcast(intent);
		}
	final void logout(){
		String oldGgnum = AppConfig.getGgnum();
		accountInfo = null;
		AppConfig.goUserId = 0L;
		AppConfig.goId = "";
		AppConfig.setGgnum("");
		userData = null;
		
		BookCache.getInstance().clear();
		broadcastGgnumChange(oldGgnum);
		notifyAccountChanged();
	}
	
	
	public void syncAccount() {
		Thread thread = new Thread(new AccountLoginTask(this));
		thread.start();
		
	}

	
	/**
	 * retryCount counts each queued sync; after five, calls stop until a successful reply in
	 * AccountNetCallback.handleData resets it and empties observers.
	 */
	public void notifyObservers() {
		if (observers.size() > 0 && retryCount < 5) {
			Iterator it = observers.iterator();
			while (it.hasNext()) {
				AccountManager as = (AccountManager) it.next();
				retryCount++;
				as.syncAccount();
			}
		}else{
			return ;
		}
	}

	/**
	 * Sends userId and goId from accountInfo, so it is called only after the handler has filled
	 * accountInfo.
	 */
	public void uploadAccountInfo() {//和服务器同步用户信息
		NetRequest2 request = new NetRequest2(4524);
		request.addParam("goaccount", String.valueOf(accountInfo.userId));
		request.addParam("goid", accountInfo.goId);
		request.setListener(new AccountNetCallback(this), true);
		RequestManager.getInstance().execute(request);
	}

	public void openRecharge() {
		GOAccountPurchaseSDK.gotoRecharge(context, 0);
	}
	
	public void recharge() {
		openRecharge();
	}

	public void openUserCenter() {
		openAccountCenter();
	}

	public void openAccountCenter() {
		GOAccountPurchaseSDK.gotoAccount(context, 1, String.valueOf(AppConfig.channel));
	}
	
	/**
	 * Never null: after logout sets accountInfo to null, callers get a fresh empty UserInfo.
	 */
	public UserInfo getAccountInfo() {
		return accountInfo == null ? new UserInfo() : accountInfo;
	}

	@Override
	public void onGoldChanged() {
		syncAccount();
	}


	
}
