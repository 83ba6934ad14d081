package com.norrobex.net;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * 网络请求回调. Called on the request's worker thread, in the order handleData (once per reply object),
 * then finish; or error / notNetConnection, then finish.
 * Listeners write the request parameter as NetRequest2, BaseRequest or Request: each form passes on to the
 * next one, so a listener implements the form it likes.
 */
public interface RequestListener {

	default void error(NetRequest2 request) {
		error((BaseRequest) request);
	}

	default void error(BaseRequest request) {
		error((Request) request);
	}

	default void error(Request request) {
	}

	default void finish(NetRequest2 request) {
		finish((BaseRequest) request);
	}

	default void finish(BaseRequest request) {
		finish((Request) request);
	}

	default void finish(Request request) {
	}

	default void handleData(NetRequest2 request, ProtocolResponse response) {
		handleData((BaseRequest) request, response);
	}

	default void handleData(BaseRequest request, ProtocolResponse response) {
		handleData((Request) request, response);
	}

	default void handleData(Request request, ProtocolResponse response) {
	}

	default void notNetConnection(NetRequest2 request) {
		notNetConnection((BaseRequest) request);
	}

	default void notNetConnection(BaseRequest request) {
		notNetConnection((Request) request);
	}

	default void notNetConnection(Request request) {
	}

	/**
	 * true once the listener is gone (its screen closed): its callbacks are then dropped.
	 */
	boolean isRecycle();
}
