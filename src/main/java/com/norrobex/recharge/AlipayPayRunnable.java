/*
 * Builds an ai from host.context, passes the stored orderInfo to its a method, and posts the
 * returned string to host.handler in a pooled Message with what = 2. PayResultHandler's case 2
 * parses that code without a sign check.
 */
package com.norrobex.recharge;

import android.os.Message;

import com.alipay.sdk.app.ai;

class AlipayPayRunnable implements Runnable {
	final RechargeWebViewClient host;
	private final String orderInfo;

	AlipayPayRunnable(RechargeWebViewClient host, String productName) {
		this.host = host;
		this.orderInfo = productName;
	}

	@Override
	public void run() {
		ai alipay = new ai(host.context);
		String result = alipay.a(orderInfo);

		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = result;
		host.handler.sendMessage(msg);
	}
}
