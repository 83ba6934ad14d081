/*
 * Thin forwarding layer: both methods pass their arguments straight to ParamUtil and return its
 * result unchanged.
 */
package com.norrobex.util;

/**
 * 按功能号请求的地址及其参数，同 ParamUtil。
 */
public class UrlUtil {

	public static String getBaseUrl(int funid) {
		return ParamUtil.buildUrl(funid);
	}

	public static String appendParam(String url, String name, Object value) {
		return ParamUtil.appendParam(url, name, value);
	}
}
