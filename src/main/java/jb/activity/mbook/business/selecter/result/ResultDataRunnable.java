/*
 * Applies one loaded page on the handler thread: it copies total and current page into the loader,
 * sets the title when it is non-empty, appends the books and signals that loading finished.
 */
package jb.activity.mbook.business.selecter.result;

import com.norrobex.protocol.response.BookList;

class ResultDataRunnable implements Runnable {
	final SelectionResultLoader presenter;
	private final BookList data;

	ResultDataRunnable(SelectionResultLoader presenter, BookList data) {
		this.presenter = presenter;
		this.data = data;
	}

	@Override
	public void run() {
		presenter.totalPage = data.getTotalPage();
		presenter.currentPage = data.getCurrentPage();
		if (data.getTitle() != null && !"".equals(data.getTitle())) {
			presenter.topView.setTitleText(data.getTitle());
		}
		// nextPage moves on only while pages remain; after page 3 of 3 it keeps its earlier value.
		if (presenter.currentPage < presenter.totalPage) {
			presenter.nextPage = presenter.currentPage + 1;
		}
		presenter.adapter.addBooks(data);
		presenter.adapter.notifyDataSetChanged();
		presenter.onDataLoaded();
	}
}
