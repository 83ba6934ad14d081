package com.norrobex.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The raw reply of a request.
 */
public class NetResponse {

	private final byte[] body;

	public NetResponse(byte[] body) {
		this.body = body;
	}

	public DataInputStream getInputStream() {
		return new DataInputStream(new ByteArrayInputStream(body));
	}
}
