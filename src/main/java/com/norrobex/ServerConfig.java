/*
 * Builds server addresses on demand by joining AppConfig.serverBaseUrl with fixed paths, so a
 * changed base URL applies to every later call. The sign key, the ad ids and the Wx parameters are
 * all returned as empty strings.
 */
package com.norrobex;

/**
 * 服务器提供的地址与参数。地址都在 AppConfig.serverBaseUrl 之下，调用时再拼，随服务器设置变化。
 */
public class ServerConfig {

	private static String url(String path) {
		// serverBaseUrl has no trailing slash, so each path starts with one.
		return AppConfig.serverBaseUrl + path;
	}

	/** 充值页 */
	public String getRechargeUrl() {
		return url("/pay/recharge");
	}

	/** 支付宝下单页 */
	public String getPayUrl() {
		return url("/pay/alipay");
	}

	/** 本站页面的地址前缀 */
	public String getUrlPrefix() {
		return AppConfig.serverBaseUrl;
	}

	public String getSmsSendUrl() {
		return url("/smsApi/sms_send");
	}

	public String getSmsDownUrl() {
		return url("/smsApi/sms_down");
	}

	public String getSmsCheckUrl() {
		return url("/smsApi/sms_check");
	}

	public String getSmsSignKey() {
		return "";
	}

	public String getDefaultAdId() {
		return "";
	}

	public String getPrimaryAdId() {
		return "";
	}

	public String getSecondaryAdId() {
		return "";
	}

	/** 微信支付的参数：没有微信支付，都为空 */
	public String getWxAppId() {
		return "";
	}

	public String getWxPartnerId() {
		return "";
	}

	public String getWxAppKey() {
		return "";
	}

	public String getWxPackage() {
		return "";
	}

	public String getWxPackageValue() {
		return getWxPackage();
	}
}
