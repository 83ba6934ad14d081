/*
 * Static helpers over the application context that return null or false when NorroBexApplication
 * has no context yet.
 */
package com.norrobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chick.read.NorroBexApplication;

/**
 * 运行环境：数据存放的根目录，网络状况。
 */
public class EnvUtil {

	/** 书籍缓存等数据的根目录（应用的文件目录，末尾不带 /） */
	public static String getStorageRoot() {
		Context context = NorroBexApplication.getContext();
		return context == null ? null : context.getFilesDir().getPath();
	}

	/** 是否可以预先下载：连着 WiFi 时 */
	public static boolean isPrefetchAllowed() {
		Context context = NorroBexApplication.getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Prefetch is allowed only on a connected WiFi network; no ConnectivityManager, no active
		// network, or mobile data all give false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
