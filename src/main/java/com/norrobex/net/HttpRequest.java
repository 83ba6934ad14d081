/*
 * run takes the parent's path unless a raw HttpRequestListener was set; in that case it does its
 * own blocking GET on the calling thread.
 */
package com.norrobex.net;

import com.norrobex.http.HttpRequestListener;
import com.norrobex.protocol.ProtocolType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * A GET of a whole URL (SMS, registration, payment pages). Its reply goes to a RequestListener like any
 * request, or raw to an HttpRequestListener.
 */
public class HttpRequest extends NetRequest2 {

	private HttpRequestListener httpListener;

	public HttpRequest(String url) {
		super(url);
	}

	public HttpRequest(String url, ProtocolType type) {
		super(url);
		this.protocolType = type;
	}

	public void setListener(HttpRequestListener listener) {
		this.httpListener = listener;
	}

	@Override
	public void run() {
		if (httpListener == null) {
			super.run();
			return;
		}
		// A recycled listener gets no callbacks at all, not even start or end.
		if (httpListener.isRecycle()) {
			return;
		}
		httpListener.onRequestStart(this);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(getSendUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			responseCode = conn.getResponseCode();
			// Statuses of 400 and above read the error stream, so a 404 page still reaches
			// onResponse; a null stream gives an empty body.
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, responseCode,
					conn.getResponseMessage());
			// The body is already copied into memory, so the connection is closed before the
			// listener reads it.
			conn.disconnect();
			response.setEntity(new ByteArrayEntity(body));
			httpListener.onResponse(this, response);
		} catch (IOException e) {
			// A responseCode of -1 marks that no status was obtained, and error holds the
			// exception text.
			responseCode = -1;
			error = e.toString();
			httpListener.onRequestError(this);
		}
		httpListener.onRequestEnd(this);
	}
}
