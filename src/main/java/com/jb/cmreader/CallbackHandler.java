/*
 * Delivers the outcome of one SDK request to a ResultCallback on the looper it was built with. The
 * request code comes from msg.what and the result code from the message bundle. Codes 0 and 200 go
 * to onSuccess with the whole bundle, and every other code goes to onFailure. After the first
 * message the handler stops reporting.
 */
package com.jb.cmreader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
public class CallbackHandler extends Handler {

	final CmrManager manager;

	private ResultCallback callback;
	private Object extra;

	public CallbackHandler(CmrManager manager, Looper looper,
			ResultCallback callback, Object extra) {
		super(looper);
		this.manager = manager;
		if (callback != null)
			this.callback = callback;

		this.extra = extra;
	}

	@Override
	public void handleMessage(Message msg) {
		int requestCode = msg.what;
		Bundle bundle = msg.getData();

		int resultCode = bundle.getInt("resultCode");
		switch (resultCode) {
		case 0:
		case 200:
			if (callback != null) {
				callback.onSuccess(resultCode, requestCode, bundle, this.extra);
			}
			break;

		case 404:
		case 2004:
		case 2006:
		case 2013:
		case 2016:
		case 3115:
		case 3999:
		case 4004:
		case 7042:
		case 9009:
		case 9010:
		case 9011:
		case 9012:
		case 9013:
		case 9014:
			if (callback != null) {
				callback.onFailure(resultCode, requestCode, extra);
			}
			break;

		default:
			if (callback != null) {
				// 处理其余的状态码
				callback.onFailure(resultCode, requestCode, extra);
			}
			break;
		}
		// Dropping the callback and clearing the queue means any later message to this handler
		// reports nothing.
		callback = null;
		removeCallbacksAndMessages(null);
	}

}
