/*
 * Counts events in a static in-memory map and folds them into a private SharedPreferences file on
 * commit. Every record variant funnels into record(event, count), and prefixes such as funid_,
 * page_, back, error_ and sms_state_ form the key. A Context must be reachable, through init or
 * the application, before commit can write; until then the counts stay pending.
 */
package com.norrobex.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.chick.read.NorroBexApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地统计：按事件名计数，commit 时存入 SharedPreferences。不向服务器上报。
 */
public class StatisticsManager {
	private static final String PREFS = "statistics";

	/**
	 * Application context set by init; it is null until then.
	 */
	private static Context context = null;
	/** 尚未存盘的计数 */
	private static final HashMap<String, Integer> pending = new HashMap<String, Integer>();
	private static boolean wifiOnly = true;
	/** 最近一次显示的页面 */
	private static int currentPage = 0;

	public static void init() {
		init(NorroBexApplication.getContext());
	}

	public static void init(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
	}

	/** 事件计数加 count */
	public static synchronized void record(String event, int count) {
		// Null or empty event names are dropped without counting.
		if (event == null || event.length() == 0) {
			return;
		}
		Integer old = pending.get(event);
		// Example: record("x", 2) followed by record("x") leaves pending x at 3.
		pending.put(event, (old == null ? 0 : old) + count);
	}

	public static void record(String event) {
		record(event, 1);
	}

	public static void onEvent(String event) {
		record(event, 1);
	}

	public static void logEvent(String event) {
		record(event, 1);
	}

	public static void recordEvent(String event) {
		record(event, 1);
	}

	/** 按功能号计数 */
	public static void recordEvent(int funid) {
		record("funid_" + funid, 1);
	}

	public static void recordFunId(int funid) {
		recordEvent(funid);
	}

	public static void eventLogBtnClick(String event) {
		record(event, 1);
	}

	/** 返回键离开页面 */
	public static void recordBack(String event) {
		// There is no separator: event "Home" gives the key backHome.
		record("back" + event, 1);
	}

	/** 页面显示（show 为 true）或离开 */
	public static void onPageShow(int funid, boolean show) {
		if (show) {
			currentPage = funid;
			record("page_" + funid, 1);
		} else if (currentPage == funid) {
			currentPage = 0;
		}
	}

	/** 页面离开时带上页面的附加数据 */
	public static void onPagePause(int funid, String deepData) {
		onPageShow(funid, false);
		// Example: onPagePause(7, "a#b") counts the key page_7_a#b.
		if (deepData != null && deepData.length() > 0) {
			record("page_" + funid + "_" + deepData, 1);
		}
	}

	public static void reportError(int code) {
		record("error_" + code, 1);
	}

	/** 短信发送或送达的结果 */
	public static void recordSmsState(int state, String sendTo, String content, Context ctx) {
		init(ctx);
		record("sms_state_" + state, 1);
	}

	/** 页面附加数据：各值以 # 连接 */
	public static String buildDeepData(Object... values) {
		StringBuilder sb = new StringBuilder();
		// Example: (3, "a") gives 3#a, and no values at all give an empty string.
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append('#');
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public static String getDeepData(Object... values) {
		return buildDeepData(values);
	}

	public static String getDefaultDeepData(int id) {
		return buildDeepData(id);
	}

	public static String getTopicData(int topicId) {
		return buildDeepData(topicId);
	}

	public static void setWifiOnly(boolean only) {
		wifiOnly = only;
	}

	/** 把尚未存盘的计数加到已存的计数上。upload 为 true 时本应上报，这里不上报 */
	public static synchronized void commit(boolean upload) {
		if (context == null) {
			// Falls back to the application context when init was never called; with no context at
			// all, the counts stay pending.
			init();
		}
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Iterator<Map.Entry<String, Integer>> it = pending.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> e = it.next();
			// Adds to the stored total: a stored 5 plus a pending 3 writes 8.
			int old = prefs.getInt(e.getKey(), 0);
			editor.putInt(e.getKey(), old + e.getValue());
		}
		editor.commit();
		// The map is cleared after the write so the same counts are not added again on the next
		// commit.
		pending.clear();
	}

	/** 没有上报服务器，待发的数据就地存盘 */
	public static void sendPending() {
		commit(false);
	}
}
