package com.norrobex.net;

import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Two-way result listener of a NetRequest.
 */
public interface NetListener {

	void onSucess(NetRequest request, ProtocolResponse response);

	/**
	 * errorCode: the HTTP status, or -1 when the server could not be reached.
	 */
	void onError(NetRequest request, int errorCode, int extra);
}
