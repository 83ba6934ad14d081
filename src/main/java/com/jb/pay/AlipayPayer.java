/*
 * Starts a payment through the Alipay app's remote IAlixPay service. pay binds to that service on
 * the application context and hands the order string, target and Handler to a PayRunnable on a new
 * thread, returning true without waiting for the bind. PayServiceConnection fills service and
 * notifies lock once bound. A pay call returns false while binding is set.
 */
package com.jb.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import java.util.List;

/**
 * alipay
 */
public class AlipayPayer {
	static String tag = "MobileSecurePayer";
	Integer lock = 0;
	IAlixPay service = null;
	boolean binding = false;
	Activity activity = null;

	ServiceConnection connection = new PayServiceConnection(this);
	IRemoteServiceCallback callback = new PayRemoteCallback(this);

	public static boolean isAlipayInstalled(Context ctx) {
		List<PackageInfo> packages = ctx.getPackageManager()
				.getInstalledPackages(0);
		return hasAlipayPackage(packages);
	}

	/**
	 * Matches the package name ignoring case and requires a versionCode of 37 or higher; an empty
	 * list gives false.
	 */
	public static boolean hasAlipayPackage(List<PackageInfo> list) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			PackageInfo info = list.get(i);
			if (info.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone") && info.versionCode >= 37) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean pay(final String payInfo, final Handler callback, final int target, Activity activity) {

		if (binding == true) {
			return false;
		}
		binding = true;
		this.activity = activity;

		// Binds only while no proxy is held: by the app's action name when the app is installed,
		// otherwise by the IAlixPay class name used as the action.
		if (isAlipayInstalled(this.activity) && service == null) {
			this.activity.getApplicationContext().bindService(new Intent("com.eg.android.AlipayGphone.IAlixPay"), connection, Context.BIND_AUTO_CREATE);
		} else if (service == null) {
			this.activity.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()), connection, Context.BIND_AUTO_CREATE);
		}

		new Thread(new PayRunnable(this, payInfo, target, callback)).start();

		return true;
	}
}
