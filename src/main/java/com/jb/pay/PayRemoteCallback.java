/*
 * Lets the payment service open one of its screens inside this app: the service names a package
 * and activity, and the payer's activity starts it.
 */
package com.jb.pay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * alipay service callback: shows the Alipay screen the service asks for
 */
class PayRemoteCallback implements IRemoteServiceCallback {
	final AlipayPayer payer;

	PayRemoteCallback(AlipayPayer payer) {
		this.payer = payer;
	}

	public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The calling process id always travels in the extras; a null bundle is replaced first so
		// there is somewhere to put it.
		bundle.putInt("CallingPid", callingPid);
		intent.putExtras(bundle);
		intent.setClassName(packageName, className);
		payer.activity.startActivity(intent);
	}
}
