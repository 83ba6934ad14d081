/*
 * Applies one page of messages to MsgListLoader's paging state and adapter through the loader's
 * handler, then reports the load as finished.
 */
package com.norrobex.msgcenter;

import com.norrobex.protocol.response.parser.ListResponse;

class LoadSuccessRunnable implements Runnable{

	final MsgListLoader loader;

	private final ListResponse response;

	LoadSuccessRunnable(MsgListLoader loader, ListResponse response){
		this.loader = loader;
		this.response = response;
	}

	public void run(){
		// Pages at or below currentPage are skipped but still finish the load. For example, with
		// currentPage 1 and pageCount 3, page 2 sets currentPage to 2 and page to 3; page 3 then
		// leaves page at 3.
		if(response.getPage() > loader.currentPage){
			loader.pageCount = response.getPageCount();
			loader.currentPage = response.getPage();
			if(loader.currentPage < loader.pageCount)
				loader.page = loader.currentPage + 1;

			loader.adapter.updateData(response);
			loader.adapter.notifyDataSetChanged();
		}
		loader.onLoadFinished();
	}
}
