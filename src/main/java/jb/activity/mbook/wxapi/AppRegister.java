/*
 * Broadcast receiver that, for each broadcast it gets, obtains an api object from c_2.a and passes
 * it the app id from AppConfig. Its onReq and onResp callbacks do nothing.
 */
package jb.activity.mbook.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrobex.AppConfig;
import com.tencent.a.b.d.a_2;
import com.tencent.a.b.g.b_2;
import com.tencent.a.b.g.c_2;

/**
 * 收到广播时，将app注册到微信客户端中去。
 */
public class AppRegister extends BroadcastReceiver implements b_2 {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are not read; any broadcast delivered here triggers the same call.
		final com.tencent.a.b.g.a_2 api = c_2.a(context, null);
		api.a(AppConfig.appInfo.getWxAppId());
	}

	@Override
	public void onReq(a_2 arg0) {
	}

	@Override
	public void onResp(com.tencent.a.b.d.b_2 arg0) {
	}

}
