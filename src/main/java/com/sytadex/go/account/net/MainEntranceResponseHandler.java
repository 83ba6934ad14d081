/*
 * Handles the main-entrance network reply. On result code 1 with a body, it saves the user info
 * from the raw JSON, parses it into MainEntranceData and hands that to the callback; any other
 * outcome triggers a re-login with the result code.
 */
package com.sytadex.go.account.net;

import com.sytadex.go.account.AccountCallback;
import com.sytadex.go.account.AccountControl;
import com.sytadex.go.account.UserInfoSaver;
import com.sytadex.go.account.data.MainEntranceData;

import org.json.JSONObject;

class MainEntranceResponseHandler extends BaseResponseListener {
	final AccountNetManager owner;
	private final AccountCallback callback;

	MainEntranceResponseHandler(AccountNetManager accountNetManager, AccountCallback callback) {
		this.owner = accountNetManager;
		this.callback = callback;
	}

	@Override
	public void onResponse(int tResultCode, JSONObject result) {
		// Without a callback the reply is ignored entirely, including the re-login path.
		if (callback != null) {
			MainEntranceParser parser = new MainEntranceParser();
			if (tResultCode == 1 && result != null) {
				// 快速入口返回正常的情况
				UserInfoSaver saver = new UserInfoSaver(owner.context);
				saver.save(result);
				MainEntranceData data = parser.parse(owner.context, result);
				callback.onResult(tResultCode, data);
			} else {
				// 快速入口返回异常的情况
				AccountControl.reLogIn(tResultCode, true);
			} 
		}
	}
}
