package com.norrobex.recharge;

import android.content.pm.PackageManager;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class GooglePlayCheckRunnable implements Runnable {
	final RechargeActivity.NorroBexContact jsb;
	
	GooglePlayCheckRunnable(RechargeActivity.NorroBexContact jsb) {
		this.jsb = jsb;
	}

	@Override
	public void run() {
		try {
			jsb.activity.getPackageManager().getApplicationInfo( 
					"com.android.vending", 
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtil.showToast(jsb.activity, R.string.installGoogleplay);
		}
	}
}
