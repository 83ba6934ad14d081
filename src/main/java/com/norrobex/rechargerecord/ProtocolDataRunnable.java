/*
 * Handles any response that is not a record list. RecordRequestTask posts it, and it first runs
 * the task's load-complete step. It then passes the request and response to ProtocolHelper
 * together with the task's DialogHost.
 */
package com.norrobex.rechargerecord;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.ProtocolResponse;

class ProtocolDataRunnable implements Runnable {
	final RecordRequestTask task;
	private final NetRequest2 request;
	private final ProtocolResponse response;

	ProtocolDataRunnable(RecordRequestTask task, final NetRequest2 request,
			final ProtocolResponse response) {
		this.task = task;
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		task.onLoadComplete();
		ProtocolHelper.handleResponse(task.host, request, response);
	}

}
