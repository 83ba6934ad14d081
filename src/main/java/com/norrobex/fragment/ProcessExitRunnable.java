/*
 * Ends the app by finishing all AppManager activities first. When AppConfig.isKeepProcess() is
 * false, it then applies the system screen-off timeout through KeyboardUtil and kills the current
 * process by its pid.
 */
package com.norrobex.fragment;

import android.provider.Settings;

import com.norrobex.AppConfig;
import com.norrobex.util.AppManager;
import com.norrobex.util.KeyboardUtil;

class ProcessExitRunnable implements Runnable{
	final BookFragmentActivity activity;
	ProcessExitRunnable(BookFragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		AppManager.getInstance().finishAll();
		if (!AppConfig.isKeepProcess()) {
			try {
				KeyboardUtil.setScreenTimeout(activity, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
}
