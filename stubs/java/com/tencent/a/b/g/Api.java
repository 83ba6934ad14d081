package com.tencent.a.b.g;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's API implementation (part of the WeChat SDK, which cannot be had)
 * and for WeChat itself. A payment request is never paid: WeChat answers it at once, as WeChat
 * does, by starting the app's payment result screen (its activity named *.wxapi.WXPayEntryActivity)
 * with a payment answer of error code -1 (not paid). The answer travels in the SDK's own extras.
 */
class Api implements a_2 {
	static final String COMMAND_TYPE = "_wxapi_command_type";
	static final String ERR_CODE = "_wxapi_baseresp_errcode";
	static final int TYPE_PAY = 5;

	private final Context context;

	Api(Context context) {
		this.context = context;
	}

	public boolean a(String appId) {
		// Always true in this stub, whereas the WeChat SDK's registerApp can fail, for example
		// when WeChat is not installed.
		return true;
	}

	public boolean a(com.tencent.a.b.d.a_2 req) {
		if (!(req instanceof com.tencent.a.b.f.a_2)) {
			return false;
		}
		// In this stub the request never leaves the app: it at once starts the app's own
		// WXPayEntryActivity with error code -1, while the WeChat SDK hands the request to WeChat,
		// and its answer arrives only after the user acts there.
		String screen = payEntry();
		if (screen == null) {
			return false;
		}
		Intent answer = new Intent();
		answer.setClassName(context, screen);
		answer.putExtra(COMMAND_TYPE, TYPE_PAY);
		answer.putExtra(ERR_CODE, -1);
		if (!(context instanceof Activity)) {
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(answer);
		return true;
	}

	public boolean a(Intent intent, b_2 handler) {
		if (intent == null || !intent.hasExtra(COMMAND_TYPE)) {
			return false;
		}
		handler.onResp(new com.tencent.a.b.d.b_2(intent.getIntExtra(COMMAND_TYPE, 0), intent.getIntExtra(ERR_CODE, -1)));
		return true;
	}

	/** The app's activity that WeChat answers payments to, or null. */
	private String payEntry() {
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
			for (int i = 0; activities != null && i < activities.length; i++) {
				if (activities[i].name.endsWith(".wxapi.WXPayEntryActivity")) {
					return activities[i].name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
