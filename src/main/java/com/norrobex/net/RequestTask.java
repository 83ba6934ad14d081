package com.norrobex.net;

/**
 * Runs one request on a worker thread of the RequestManager.
 */
class RequestTask implements Runnable {
	private final RequestManager manager;
	private final NetRequest2 request;

	RequestTask(RequestManager manager, NetRequest2 request) {
		this.manager = manager;
		this.request = request;
	}

	public void run() {
		try {
			request.run();
		} finally {
			manager.done();
		}
	}
}
