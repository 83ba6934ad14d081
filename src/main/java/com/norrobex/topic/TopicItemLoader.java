/*
 * Sends request 4006 for the page held in nextPage. From the reply callbacks it posts work to its
 * handler: a data runnable for a newer page, and a fail runnable on an error or a lost connection.
 * The fields are package-visible so that those runnables can update the title, the top view and
 * the adapter.
 */
package com.norrobex.topic;

import com.norrobex.loader.BaseDataLoader;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.TopView;

/**
 * Loads the books of one topic page by page (request 4006, id, pn). Opened without the topic's
 * title, the screen takes the title the reply gives.
 */
public class TopicItemLoader extends BaseDataLoader {
	TopView topView;
	TopicItemAdapter adapter;
	private int topicId;
	String title;

	public TopicItemLoader(TopView topView, TopicItemAdapter adapter, int topicId, String title) {
		this.topView = topView;
		this.adapter = adapter;
		this.topicId = topicId;
		this.title = title;
	}

	@Override
	public void requestData() {
		// Loading is marked as started before the request goes out.
		startLoading();
		NetRequest2 request = new NetRequest2(4006);
		request.setListener(this);
		request.addParam("id", "" + topicId);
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
		if (response instanceof BookList) {
			BookList list = (BookList) response;
			// Example: with currentPage 2, a reply for page 2 is dropped and a reply for page 3 is
			// posted.
			if (list.getCurrentPage() > currentPage) {
				handler.post(new TopicItemDataRunnable(this, list));
			}
		}
	}

	@Override
	public void error(NetRequest2 request) {
		// Errors and lost connections end the same way.
		handler.post(new TopicItemFailRunnable(this));
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		handler.post(new TopicItemFailRunnable(this));
	}

	@Override
	public void finish(NetRequest2 request) {
	}
}
