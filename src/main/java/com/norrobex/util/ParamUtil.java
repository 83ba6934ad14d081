/*
 * Reads and writes name=value parameters in URL strings and in config text, all through pairs,
 * which splits on &, CR and LF. Reading takes the first match and URL-decodes it. Writing
 * URL-encodes the value, and setParam removes old entries before appending. The funid methods
 * prefix AppConfig's server addresses.
 */
package com.norrobex.util;

import com.norrobex.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址参数（name=value，以 & 分隔）的读写，以及按功能号请求的地址。
 * 也用来读 assets 中同样格式的配置文本（分隔也可以是换行）。
 */
public class ParamUtil {

	/******* 按功能号请求的地址 *******/

	public static String buildUrl(int funid) {
		// E.g. funid 12 gives serverUrl + "?funid=12"; serverUrl is used as it stands.
		return AppConfig.serverUrl + "?funid=" + funid;
	}

	public static String buildBaseUrl(int funid) {
		return buildUrl(funid);
	}

	public static String getFunUrl(int funid) {
		return buildUrl(funid);
	}

	public static String getParam(int funid) {
		return buildUrl(funid);
	}

	/** 带类型的地址，如统计 */
	public static String buildUrl(int funid, int type) {
		// E.g. buildUrl(12, 3) gives serverUrl?funid=12&type=3.
		return appendParam(buildUrl(funid), "type", type);
	}

	/** 活动页 */
	public static String activityHref(int id) {
		return AppConfig.serverBaseUrl + "/activity/" + id;
	}

	/******* 读参数 *******/

	/** 参数部分：? 之后的内容；没有 ? 时就是整个文本 */
	private static String query(String url) {
		if (url == null) {
			return "";
		}
		int q = url.indexOf('?');
		return q < 0 ? url : url.substring(q + 1);
	}

	private static String[] pairs(String url) {
		// CRLF yields an empty piece between CR and LF; such pieces have no '=' and readers skip
		// them.
		return query(url).split("[&\\r\\n]");
	}

	/** 参数的值，没有时返回 null */
	private static String find(String url, String name) {
		for (String pair : pairs(url)) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pieces with no name, such as "=x". Names are trimmed before comparing,
			// and values are trimmed then decoded, so + becomes a space.
			if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
				return decode(pair.substring(eq + 1).trim());
			}
		}
		return null;
	}

	/** 参数的值，没有时返回空串 */
	public static String getString(String url, String name) {
		String value = find(url, name);
		return value == null ? "" : value;
	}

	public static String getParam(String url, String name) {
		return getString(url, name);
	}

	public static int getInt(String url, String name, int def) {
		// A missing name passes null to parseInt, whose caught exception then returns def.
		return parseInt(find(url, name), def);
	}

	public static int getInt(String url, String name) {
		return getInt(url, name, 0);
	}

	public static int parseInt(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** 各参数名，按出现的顺序 */
	public static List getParamKeys(String url) {
		List keys = new ArrayList();
		for (String pair : pairs(url)) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// Keys are kept as written, untrimmed, and a repeated name appears each time it
				// occurs.
				keys.add(pair.substring(0, eq));
			}
		}
		return keys;
	}

	/******* 写参数 *******/

	public static String appendParam(String url, String name, Object value) {
		// "a" becomes "a?x=1", "a?" becomes "a?x=1", and "a?b=2" becomes "a?b=2&x=1". Only the
		// value is encoded, and a null value becomes "null".
		String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
		return url + sep + name + "=" + encode(String.valueOf(value));
	}

	public static String addParam(String url, String name, Object value) {
		return appendParam(url, name, value);
	}

	/** 去掉某参数 */
	public static String removeParam(String url, String name) {
		int q = url.indexOf('?');
		// head keeps the text up to and including '?'. Without a '?', the whole text is treated as
		// pairs and rejoined with '&'.
		String head = q < 0 ? "" : url.substring(0, q + 1);
		StringBuilder sb = new StringBuilder();
		for (String pair : pairs(url)) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			// Keys are compared untrimmed and empty pieces are dropped. Removing the only pair
			// leaves "a?", which appendParam then extends without a separator.
			if (pair.length() == 0 || key.equals(name)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair);
		}
		return head + sb;
	}

	/** 设置参数：有则替换，没有则加上 */
	public static String setParam(String url, String name, Object value) {
		// E.g. setParam("a?x=1&y=2", "x", 5) gives "a?y=2&x=5", so a replaced parameter moves to
		// the end.
		return appendParam(removeParam(url, name), name, value);
	}

	public static String putParam(String url, String name, Object value) {
		return setParam(url, name, value);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			// A malformed escape such as a lone % makes decode throw, and the raw value is kept
			// then.
			return value;
		}
	}
}
