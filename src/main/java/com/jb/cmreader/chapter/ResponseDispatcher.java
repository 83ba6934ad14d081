/*
 * Runnable posted by ChapterListLoader for non-comment responses: it first clears the loader's
 * loading state, then hands the request and response to ProtocolHelper with the loader's dialog
 * host.
 */
package com.jb.cmreader.chapter;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.ProtocolResponse;

class ResponseDispatcher implements Runnable{
	private final NetRequest2 request;
	private final ProtocolResponse response;
	final ChapterListLoader owner;
	ResponseDispatcher(ChapterListLoader owner,NetRequest2 request, ProtocolResponse response) {
		this.owner = owner;
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		this.owner.stopLoading();
		ProtocolHelper.dispatch(this.owner.listener, this.request, this.response);
	}


}
