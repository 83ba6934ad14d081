/*
 * Runs one payment off the UI thread: it blocks until AlipayPayer has a service, then registers
 * the callback, pays, unregisters and unbinds, and in every case posts exactly one message to the
 * handler.
 */
package com.jb.pay;

import android.os.Handler;
import android.os.Message;

/**
 * alipay payment thread: waits for the service, pays, and hands the result to the handler
 * (what = target, obj = the result text, or the error)
 */
class PayRunnable implements Runnable {
	final AlipayPayer payer;
	private final String payInfo;
	private final int target;
	private final Handler callback;

	PayRunnable(AlipayPayer payer, String payInfo, int target, Handler callback) {
		this.payer = payer;
		this.payInfo = payInfo;
		this.target = target;
		this.callback = callback;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = target;
		try {
			// Waits on payer.lock while no service is set; wait needs that lock held, and only a
			// notify on the same lock wakes it.
			synchronized (payer.lock) {
				if (payer.service == null) {
					payer.lock.wait();
				}
			}
			payer.service.registerCallback(payer.callback);
			msg.obj = payer.service.Pay(payInfo);
			payer.binding = false;
			payer.service.unregisterCallback(payer.callback);
			payer.activity.getApplicationContext().unbindService(payer.connection);
		} catch (Exception e) {
			e.printStackTrace();
			payer.binding = false;
			msg.obj = e.toString();
		}
		// Sent after the try, so the handler hears back even when paying throws; obj is then the
		// exception text instead of the result.
		callback.sendMessage(msg);
	}
}
