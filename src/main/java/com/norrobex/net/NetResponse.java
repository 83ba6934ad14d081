package com.norrobex.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The raw reply of a request.
 */
public class NetResponse {

	private final int statusCode;
	private final byte[] body;

	public NetResponse(int statusCode, byte[] body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public DataInputStream getInputStream() {
		return new DataInputStream(new ByteArrayInputStream(body));
	}
}
