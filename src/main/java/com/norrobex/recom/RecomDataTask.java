/*
 * Carries one reply, its request and whether it came from cache, and passes all three unchanged to
 * the fragment's addItem when run.
 */
package com.norrobex.recom;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Hands one block of a store page's reply to the page on the main thread.
 */
class RecomDataTask implements Runnable {

	final RecomFragment fragment;
	private final NetRequest2 request;
	private final boolean isCache;
	private final ProtocolResponse response;

	RecomDataTask(RecomFragment fragment, NetRequest2 request, boolean isCache, ProtocolResponse response) {
		this.fragment = fragment;
		this.request = request;
		this.isCache = isCache;
		this.response = response;
	}

	@Override
	public void run() {
		fragment.addItem(request, isCache, response);
	}
}
