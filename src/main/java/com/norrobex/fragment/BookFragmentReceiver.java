/*
 * Routes broadcasts to the BookFragmentActivity by action string. The actions cover shelf badge
 * and menu refreshes, account and user-info reloads, the app update download, and network changes.
 * Most shelf branches do nothing while activity.shelfFragment is null. Several branches choose
 * between AccountManager.syncAccount and UserInfoManager.requestUserInfo depending on whether
 * AppConfig.getMarket() is "go".
 */
package com.norrobex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.startup.AppLauncher;
import com.norrobex.user.UserInfoManager;
import com.jb.chapter.ChapterManager;

import jb.activity.mbook.util.NightModeHelper;

class BookFragmentReceiver extends BroadcastReceiver {
	final BookFragmentActivity activity;

	BookFragmentReceiver(BookFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(android.content.Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_msgcount".equals(action)) {
			if (activity.shelfFragment != null) {
				activity.shelfFragment.updateMsgCount();
			}
		} else if ("action_version_update".equals(action)) {
			if (activity.shelfFragment != null) {
				boolean isNew = intent.getBooleanExtra("isNew", false);
				activity.shelfFragment.setHasNewVersion(isNew);
			}
		} else if ("action_ggnum_chg".equals(action)) {
			final String oldGGNum = intent.getStringExtra("oldggnum");
			// The account counts as changed when the old value is missing or empty or differs from
			// the current one; for example, an empty oldggnum always triggers the reload.
			if (oldGGNum == null || oldGGNum.length() == 0 || !oldGGNum.equals(AppConfig.getGGNum())) {
				// Sets the cloud upload flag and halts chapter downloads before the shelf and user
				// info are refreshed.
				CloudSyncManager.setUploadFlag(true);
				ChapterManager.getInstance().stopDownload();
				if (activity.shelfFragment != null) {
					activity.shelfFragment.refreshUserInfo();
				}
                if(!AppConfig.getMarket().equals("go")){
                	UserInfoManager.getInstance().requestUserInfo(false,NightModeHelper.getMode(activity.self));
                }
				activity.loadUserInfo();
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Online means either the mobile or the Wi-Fi network reports connected.
			// getNetworkInfo returns null when the device lacks that network type, which is why
			// each is null-checked.
			if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				AppLauncher.getInstance(activity).refresh(false);
				ChapterManager.getInstance().scheduleDownload();
				if(AppConfig.getMarket().equals("go")){
					AccountManager.getInstance(activity).syncAccount();
				}else{
					UserInfoManager.getInstance().requestUserInfo(false,NightModeHelper.getMode(activity.self));
				}
				
				// pushService is set only once PushServiceConnection binds, so it may still be
				// null here.
				if(activity.pushService != null){
				     activity.pushService.restartTimer();
				}				
			} else {
				if(activity.pushService != null){
					   activity.pushService.stopTimer();
				}
			}
		} else if ("action_slidemeu_msg_change".equals(action)) {
			if (activity.shelfFragment != null) {
				boolean isNew = intent.getBooleanExtra("isNew", false);
				activity.shelfFragment.setHasNew(isNew);
			}
		} else if ("action_slidemeu_sign_ischang".equals(action)) {
			if (activity.shelfFragment != null) {
				activity.shelfFragment.refreshMenu();
			}
		} else if ("action_slidemeu_update_app".equals(action)) {
			if (activity.shelfFragment != null) {
				// The update runs only while the shelf fragment exists, even though it goes
				// through the activity.
				String url = intent.getStringExtra("update_url");
				activity.updateApp(url);
			}
		} else if ("action_slidemeu_msg_change_reget".equals(action)) {
			if (activity.shelfFragment != null) {
				activity.shelfFragment.refreshMenu();
			}
		} else if ("broadcast_buy".equals(action)) {
			// Marks an account sync as pending; only the "go" market syncs right away.
			activity.pendingAccountSync = true;
			if(AppConfig.getMarket().equals("go")){
				AccountManager.getInstance(activity).syncAccount();
			}
		} else if ("com.sytadex.account.action.LOAD_DATA_SUCCESS".equals(action)) {
			// Account load, logout and invalid-token broadcasts all resync the account.
			AccountManager.getInstance(activity).syncAccount();
		} else if ("com.sytadex.account.action.LOGOUT".equals(action)) {
			AccountManager.getInstance(activity).syncAccount();
		} else if ("com.sytadex.account.TOKEN_INVALID".equals(action)) {
			AccountManager.getInstance(activity).syncAccount();
		} else if ("action_userinfo_ischange".equals(action)) {
		    boolean lazyload = intent.getBooleanExtra("extra_lazyload", false);
		    if (!lazyload) {
			    UserInfoManager.getInstance().requestUserInfo(false, NightModeHelper.getMode(activity.self));
		    } else {
		    	// With lazy loading, the user-info request is deferred by setting
		    	// pendingAccountSync instead.
		    	activity.pendingAccountSync = true;
		    }
		}
	}

}
