/*
 * Fills an a_2 with the app id and partner id from AppConfig.serverConfig, plus the stored
 * prepayId, nonceStr, timestamp and packageValue, in fields c through h. Field i gets a signed
 * query that QuerySigner.buildSignedQuery builds here from the same values and the app key. The
 * finished object is then passed to AppConfig.wxApi.a.
 */
package com.norrobex.recharge;

import com.norrobex.AppConfig;
import com.jb.sign.QuerySigner;
import com.tencent.a.b.f.a_2;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WxPayRunnable implements Runnable {
	final RechargeActivity.NorroBexContact bridge;
	private final String prepayId;
	private final String nonceStr;
	private final String timestamp;
	private final String packageValue;
	
	WxPayRunnable(RechargeActivity.NorroBexContact bridge, String prepayId,String nonceStr, String timestamp, String packageValue) {
		this.bridge = bridge;
		this.prepayId = prepayId;
		this.nonceStr = nonceStr;
		this.timestamp = timestamp;
		this.packageValue = packageValue;		
	}

	@Override
	public void run() {
		a_2 req = new a_2();
		req.c = AppConfig.serverConfig.getWxAppId();
		req.d = AppConfig.serverConfig.getWxPartnerId();
		req.e = prepayId;
		req.f = nonceStr;
		req.g = timestamp;
		req.h = packageValue;
		
		// The pairs are listed in alphabetical key order. appkey takes part in the signature but
		// is not stored on req.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", req.c));
		params.add(new BasicNameValuePair("appkey", AppConfig.serverConfig.getWxAppKey()));
		params.add(new BasicNameValuePair("noncestr", req.f));
		params.add(new BasicNameValuePair("package", req.h));
		params.add(new BasicNameValuePair("partnerid", req.d));
		params.add(new BasicNameValuePair("prepayid", req.e));
		params.add(new BasicNameValuePair("timestamp", req.g));
		req.i = QuerySigner.buildSignedQuery(params);
		AppConfig.wxApi.a(req);
	}
}
