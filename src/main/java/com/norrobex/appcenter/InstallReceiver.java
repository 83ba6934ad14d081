/*
 * watchInstall records a package in a static map that the receiver shares. onReceive takes the
 * package name from the broadcast's data URI. Only if that package was watched does it remove the
 * entry and launch the app's main screen.
 */
package com.norrobex.appcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the installs of recommended apps (registered by the main screen for PACKAGE_ADDED and
 * PACKAGE_REPLACED). The reward needs the app opened after its install, so a watched app is
 * opened once it is installed.
 */
public class InstallReceiver extends BroadcastReceiver {

	/** Package name → app id of the apps whose install is awaited. */
	private static final Map watched = new HashMap();

	public static void watchInstall(String packageName, int appId) {
		// Null or empty names are ignored, and watching the same package again replaces its app
		// id.
		if (packageName != null && packageName.length() > 0) {
			synchronized (watched) {
				watched.put(packageName, Integer.valueOf(appId));
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		synchronized (watched) {
			// Removing the entry means each watch launches the app at most once, even if a replace
			// broadcast follows.
			if (watched.remove(packageName) == null) {
				return;
			}
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity is dropped from the map but nothing is opened.
		if (launch != null) {
			// Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
