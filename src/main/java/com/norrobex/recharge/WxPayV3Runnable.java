/*
 * Fills an a_2 the same way as WxPayRunnable, but takes the package value from
 * AppConfig.serverConfig. It stores the caller's sign in field i unchanged, so no signature is
 * computed here, and none of the values are checked before AppConfig.wxApi.a receives the object.
 */
package com.norrobex.recharge;

import com.norrobex.AppConfig;
import com.tencent.a.b.f.a_2;

class WxPayV3Runnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String sign;
	private final String prepayId;
	private final String nonceStr;
	private final String timestamp;

	WxPayV3Runnable(RechargeActivity.NorroBexContact bridge, String prepayId,
			String noncestr, String timestamp, String sign) {
		this.bridge = bridge;
		this.prepayId = prepayId;
		this.nonceStr = noncestr;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	@Override
	public void run() {
		a_2 req = new a_2();
		req.c = AppConfig.serverConfig.getWxAppId();
		req.d = AppConfig.serverConfig.getWxPartnerId();
		req.e = prepayId;
		req.f = nonceStr;
		req.g = timestamp;
		req.h = AppConfig.serverConfig.getWxPackageValue();
		req.i = sign;
		AppConfig.wxApi.a(req);
	}
}
