/*
 * Fills a payment request from config ids and the caller's prepay id, nonce, timestamp and package
 * value, signs those values with QuerySigner, and hands the request to AppConfig.wxApi. Fields c
 * through h must be set before the sign list is built, because the list reads them back.
 */
package com.norrobex.view.dialog;

import com.norrobex.AppConfig;
import com.jb.sign.QuerySigner;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WxPayRequestTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;
    private final String nonceStr;
    private final String packageValue;
    private final String prepayId;
    private final String timestamp;

    WxPayRequestTask(RechargeDialog.NorroBexContact contact, String prepayId,
            String nonceStr, String timestamp, String packageValue) {
        this.contact = contact;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timestamp = timestamp;
        this.packageValue = packageValue;
    }

    public void run() {
        com.tencent.a.b.f.a_2 payRequest = new com.tencent.a.b.f.a_2();
        payRequest.c = AppConfig.config.getWxAppId();
        payRequest.d = AppConfig.config.getWxPartnerId();
        payRequest.e = prepayId;
        payRequest.f = nonceStr;
        payRequest.g = timestamp;
        payRequest.h = packageValue;
        // Parameters for the request signature, including the app key
        List<NameValuePair> signParams = new LinkedList();
        // Keys are added in ascending alphabetical order. QuerySigner receives them in list order,
        // so putting a key elsewhere changes its input.
        signParams.add(new BasicNameValuePair("appid", payRequest.c));
        signParams.add(new BasicNameValuePair("appkey", AppConfig.config.getWxAppKey()));
        signParams.add(new BasicNameValuePair("noncestr", payRequest.f));
        signParams.add(new BasicNameValuePair("package", payRequest.h));
        signParams.add(new BasicNameValuePair("partnerid", payRequest.d));
        signParams.add(new BasicNameValuePair("prepayid", payRequest.e));
        signParams.add(new BasicNameValuePair("timestamp", payRequest.g));
        // The signature goes into field i. The app key takes part in signing but is placed in no
        // request field.
        payRequest.i = QuerySigner.buildSignedQuery(signParams);
        AppConfig.wxApi.a(payRequest);
    }
}
