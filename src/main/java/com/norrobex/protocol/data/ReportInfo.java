/*
 * Wraps one report URL; send fires a request to it whose reply is not parsed. Each call builds and
 * sends a new request, so calling send twice reports twice.
 */
package com.norrobex.protocol.data;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolType;

/**
 * 展示上报: the server's report link of a shown book or recommendation; send() calls it once shown.
 */
public class ReportInfo {

	private final String url;

	public ReportInfo(String url) {
		this.url = url;
	}

	/** Calls the report link; its reply is not read. */
	public void send() {
		NetRequest2 request = new NetRequest2(url);
		request.setProtocolType(ProtocolType.NOTPARSER);
		request.send();
	}
}
