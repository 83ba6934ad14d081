/*
 * Callbacks for an HttpRequest run with a raw listener: start, then either the reply or the error,
 * then end. If isRecycle is already true when the run begins, none of them are called.
 */
package com.norrobex.http;

import com.norrobex.net.HttpRequest;

import org.apache.http.HttpResponse;

/**
 * Listener of a plain HTTP request that reads the raw reply.
 */
public interface HttpRequestListener {

	void onRequestStart(HttpRequest request);

	/** Any reply the server gave, whatever its status. */
	void onResponse(HttpRequest request, HttpResponse response);

	/** The server could not be reached. */
	void onRequestError(HttpRequest request);

	void onRequestEnd(HttpRequest request);

	boolean isRecycle();
}
