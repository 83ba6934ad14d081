/*
 * Bridges Android's bind callbacks to AlipayPayer. On connect it stores the IAlixPay proxy under
 * the payer's lock and wakes one thread waiting on that lock. On disconnect it clears the proxy,
 * so the next pay call binds again.
 */
package com.jb.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * alipay service
 */
class PayServiceConnection implements ServiceConnection {
	final AlipayPayer payer;

	PayServiceConnection(AlipayPayer payer) {
		this.payer = payer;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (payer.lock) {
			payer.service = IAlixPay.Stub.asInterface(service);
			payer.lock.notify();
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		payer.service = null;
	}
}
