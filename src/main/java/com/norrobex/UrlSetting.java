/*
 * One server path whose full URL is rebuilt from the current base URL on every getUrl call.
 */
package com.norrobex;

/**
 * 服务器上的一个地址（AppConfig.serverBaseUrl 之下的路径）。
 */
public class UrlSetting {
	private final String path;

	public UrlSetting(String path) {
		this.path = path;
	}

	public String getUrl() {
		return AppConfig.serverBaseUrl + path;
	}
}
