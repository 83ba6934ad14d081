/*
 * Applies one page of the topic list on the loader's handler thread. It updates the paging state,
 * fills the gallery header if it is still empty, then hands the page to the adapter.
 */
package com.norrobex.topic;

import com.norrobex.protocol.data.TopicInfo;
import com.norrobex.protocol.response.TopicListResponse;
import com.norrobex.view.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a page of topics to the list; the first page also becomes the gallery header (image of each
 * topic, a click opens it).
 */
class TopicDataRunnable implements Runnable {
	final TopicLoader loader;
	private final TopicListResponse response;

	TopicDataRunnable(TopicLoader loader, TopicListResponse response) {
		this.loader = loader;
		this.response = response;
	}

	@Override
	public void run() {
		loader.totalPage = response.getTotalPage();
		loader.currentPage = response.getCurrentPage();
		// nextPage only moves while pages remain. Example: total 3 and current 1 give 2; at page 3
		// it is left unchanged.
		if (loader.currentPage < loader.totalPage) {
			loader.nextPage = loader.currentPage + 1;
		}
		// The header is filled once, from whichever page arrives while it has no items.
		if (loader.headerView.getItemCount() == 0) {
			List items = new ArrayList();
			for (int i = 0; i < response.getTopics().size(); i++) {
				TopicInfo info = (TopicInfo) response.getTopics().get(i);
				GalleryItem item = new GalleryItem();
				item.mUrl = info.getImage().getUrl(loader.headerView.getContext());
				item.mTag = info;
				items.add(item);
			}
			loader.headerView.setItems(items);
		}
		loader.adapter.setData(response);
		loader.adapter.notifyDataSetChanged();
		loader.loadComplete();
	}
}
