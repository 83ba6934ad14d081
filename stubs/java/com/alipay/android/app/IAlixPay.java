package com.alipay.android.app;

import android.os.IBinder;

/**
 * Stand-in for the Alipay app's remote payment service (com.alipay.android.app.IAlixPay, bound by
 * the Alipay app), which cannot be had. Whatever binding the app gets, the service it talks to is
 * this one: no order is ever paid, every payment answers "not paid" (result status 4000).
 */
public interface IAlixPay {

	/** Pays an order; answers resultStatus={..};memo={..};result={..}. */
	String Pay(String orderInfo);

	void registerCallback(IRemoteServiceCallback callback);

	void unregisterCallback(IRemoteServiceCallback callback);

	/** The service's binding side. */
	public static abstract class Stub {

		/** The payment service behind a binding: always the unpaid one. */
		public static IAlixPay asInterface(IBinder binder) {
			// Ignores the binder: even a null one gives the unpaid service, whereas AIDL-generated
			// stubs return null for it.
			return new Unpaid();
		}
	}

	/** The service as it answers here. */
	static final class Unpaid implements IAlixPay {

		public String Pay(String orderInfo) {
			return "resultStatus={4000};memo={订单未付款};result={}";
		}

		public void registerCallback(IRemoteServiceCallback callback) {
		}

		public void unregisterCallback(IRemoteServiceCallback callback) {
		}
	}
}
