/*
 * Holder of one supported-API number, which both getters return unchanged.
 */
package com.norrobex;

/**
 * 已安装的微信客户端所支持的接口版本。
 */
public class WxClientInfo {
	private final int supportApi;

	public WxClientInfo(int supportApi) {
		this.supportApi = supportApi;
	}

	public int getSupportApi() {
		return supportApi;
	}

	public int getVersionCode() {
		return supportApi;
	}
}
