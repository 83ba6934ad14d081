/*
 * Applies one received book page on the UI thread. It copies the total and current page into the
 * loader and sets nextPage to the following page when more remain. It then appends the books to
 * the adapter, refreshes it and ends the load.
 */
package com.norrobex.category;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.BookList;

class BookListUpdater implements Runnable {
	final BookListLoader loader;

	private final BookList response;

	private final NetRequest2 request;

	BookListUpdater(final BookListLoader loader, BookList response,
			NetRequest2 request) {
		super();
		this.loader = loader;
		this.response = response;
		this.request = request;
	}

	@Override
	public void run() {
		loader.totalPage = response.getTotalPage();
		loader.currentPage = response.getCurrentPage();
		if ((response.getTitle() != null)
				&& (!"".equals(response.getTitle()))) {
			// Titles from requests with function id 4516 do not change the back title.
			if (request.getFunId() != 4516) {
				loader.topView.setBackTitle(response.getTitle());
			}
		}
		// On the last page nextPage is left as it was; page 3 of 3 does not advance it.
		if (loader.currentPage < loader.totalPage) {
			loader.nextPage = loader.currentPage + 1;
		}
		BookListAdapter adapter = loader.adapter;
		adapter.addBooks(response);
		adapter.notifyDataSetChanged();
		loader.onLoadComplete();
	}
}
