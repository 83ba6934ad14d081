/*
 * Applies one BookList response on the list view's thread: records paging, appends the books,
 * refreshes the list, then reports the load.
 */
package com.norrobex.rank;

import com.norrobex.protocol.response.BookList;

class RankDataTask implements Runnable {
	final RankPageLoader page;

	private final BookList data;

	RankDataTask(RankPageLoader page, BookList data) {
		this.page = page;
		this.data = data;
	}

	public void run() {
		page.pageCount = data.getTotalPage();
		page.currentPage = data.getCurrentPage();
		// The next request page advances only while pages remain; page 3 of 5 sets it to 4.
		if (page.currentPage < page.pageCount) {
			page.pageNumber = page.currentPage + 1;
		}

		page.adapter.addBooks(data);
		page.adapter.notifyDataSetChanged();
		page.onPageLoaded();
	}

}
