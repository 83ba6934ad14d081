/*
 * Receives the user info response and lets UserInfoManager process it first. It then posts a
 * CloudSyncTask, so the shelf sync starts only after the user data is handled.
 */
package com.norrobex.fragment;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.user.UserInfoManager;

/**
 * The main screen's user info (UserManager's request): the account takes the user, as
 * UserInfoManager hands it on, and the shelf then syncs with that user's cloud shelf.
 */
class UserInfoCallback implements RequestListener {
	final BookFragmentActivity activity;

	UserInfoCallback(BookFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		UserInfoManager.getInstance().handleData(request, response);
		activity.runOnUiThread(new CloudSyncTask(activity));
	}

	@Override
	public boolean isRecycle() {
		// Turns true once the activity is finishing.
		return activity.isFinishing();
	}
}
