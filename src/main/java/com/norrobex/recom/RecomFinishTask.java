/*
 * Carries a finished request to the fragment on the Handler's thread. RecomFragment.showItems then
 * ignores it unless it is still the current request.
 */
package com.norrobex.recom;

import com.norrobex.net.NetRequest2;

/**
 * Shows a store page's blocks on the main thread once its request has ended.
 */
class RecomFinishTask implements Runnable {

	final RecomFragment fragment;
	private final NetRequest2 request;

	RecomFinishTask(RecomFragment fragment, NetRequest2 request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void run() {
		fragment.showItems(request);
	}
}
