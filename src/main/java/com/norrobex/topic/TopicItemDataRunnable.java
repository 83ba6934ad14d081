/*
 * Applies one page of a topic's books on the loader's handler thread, updating the paging state
 * before adding the books.
 */
package com.norrobex.topic;

import com.norrobex.protocol.response.BookList;

/**
 * Adds a page of the topic's books; while the screen shows only the default title, the reply's
 * topic title replaces it.
 */
class TopicItemDataRunnable implements Runnable {
	final TopicItemLoader loader;
	private final BookList response;

	TopicItemDataRunnable(TopicItemLoader loader, BookList response) {
		this.loader = loader;
		this.response = response;
	}

	@Override
	public void run() {
		loader.totalPage = response.getTotalPage();
		loader.currentPage = response.getCurrentPage();
		// nextPage stays as it was once the last page is reached.
		if (loader.currentPage < loader.totalPage) {
			loader.nextPage = loader.currentPage + 1;
		}
		// After the first replacement the title no longer equals the constant, so later pages
		// leave it alone.
		if (BookTopicItemActivity.EXTRA_TOPIC_TITLENAME.equals(loader.title)
				&& response.getTitle() != null && !"".equals(response.getTitle())) {
			loader.title = response.getTitle();
			loader.topView.setBackTitle(loader.title);
		}
		loader.adapter.addBooks(response);
		loader.adapter.notifyDataSetChanged();
		loader.loadComplete();
	}
}
