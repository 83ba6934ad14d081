package com.alipay.sdk.app;

import android.content.Context;

/**
 * Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask, obfuscated "ai"; a(order)
 * is its pay), which cannot be had. No order is ever paid: every payment answers "not paid"
 * (result status 4000).
 */
public class ai {

	public ai(Context context) {
	}

	/** Pays an order; answers resultStatus={..};memo={..};result={..}. */
	public String a(String orderInfo) {
		// orderInfo is ignored, while the SDK's result depends on the payment made.
		return "resultStatus={4000};memo={订单未付款};result={}";
	}
}
