/*
 * Same paging flow as the topic item loader, but for request 4005 with only pn. The reply
 * callbacks post a data runnable for a newer page, and a fail runnable on an error or a lost
 * connection. The adapter and gallery header are package-visible for those runnables.
 */
package com.norrobex.topic;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.TopicListResponse;
import com.norrobex.view.GalleryHeaderView;

/**
 * Loads the topic list page by page (request 4005, pn). The first page's topics also fill the
 * gallery header.
 */
public class TopicLoader extends BaseDataLoader {
	TopicAdapter adapter;
	GalleryHeaderView headerView;

	public TopicLoader(TopicAdapter adapter, GalleryHeaderView headerView) {
		this.adapter = adapter;
		this.headerView = headerView;
	}

	@Override
	public void requestData() {
		startLoading();
		NetRequest2 request = new NetRequest2(4005);
		request.setListener(this);
		// nextPage is updated by TopicDataRunnable after each accepted page.
		request.addParam("pn", "" + nextPage);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public int getDataCount() {
		return adapter.getCount();
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Replies of any other type are ignored and post nothing, so no fail runnable runs for
		// them.
		if (response instanceof TopicListResponse) {
			TopicListResponse list = (TopicListResponse) response;
			// A page not newer than the last one is a repeat and adds nothing.
			if (list.getCurrentPage() > currentPage) {
				handler.post(new TopicDataRunnable(this, list));
			}
		}
	}

	@Override
	public void error(NetRequest2 request) {
		handler.post(new TopicFailRunnable(this));
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		handler.post(new TopicFailRunnable(this));
	}

	@Override
	public void finish(NetRequest2 request) {
	}
}
