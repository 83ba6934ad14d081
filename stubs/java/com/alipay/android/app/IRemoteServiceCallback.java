package com.alipay.android.app;

import android.os.Bundle;

/**
 * Stand-in for the Alipay service's callback to the paying app (com.alipay.android.app
 * .IRemoteServiceCallback), which cannot be had. The service asks the app through it to show one of
 * the Alipay app's screens; the stand-in service (IAlixPay) has no screens and never asks.
 */
public interface IRemoteServiceCallback {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle);
}
