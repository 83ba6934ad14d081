/*
 * Fills a payment request from config values and the caller's prepay id, nonce, timestamp and
 * ready-made sign, then hands it to AppConfig.wxApi. Unlike WxPayRequestTask, it takes the package
 * value from config and computes no signature itself, so the sign is used as given.
 */
package com.norrobex.view.dialog;

import com.norrobex.AppConfig;

class WxPayAltRequestTask implements Runnable {
    final RechargeDialog.NorroBexContact contact;
    private final String nonceStr;
    private final String prepayId;
    private final String sign;
    private final String timestamp;

    WxPayAltRequestTask(RechargeDialog.NorroBexContact contact, String prepayId, String nonceStr,
            String timestamp, String sign) {
        this.contact = contact;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public void run() {
        com.tencent.a.b.f.a_2 payRequest = new com.tencent.a.b.f.a_2();
        payRequest.c = AppConfig.config.getWxAppId();
        payRequest.d = AppConfig.config.getWxPartnerId();
        payRequest.e = prepayId;
        payRequest.f = nonceStr;
        payRequest.g = timestamp;
        payRequest.h = AppConfig.config.getWxPackage();
        payRequest.i = sign;
        AppConfig.wxApi.a(payRequest);
    }
}
