/*
 * Applies one loaded page of records to the ChapterListLoader and then ends its loading state.
 */
package com.jb.cmreader.chapter;

import com.jb.cmreader.RechargeRecordPage;

/**
 * Puts one page of records into the adapter and moves the paging on, on the loader's handler.
 */
class PageLoadedTask implements Runnable {
	final ChapterListLoader owner;
	private final RechargeRecordPage page;

	PageLoadedTask(ChapterListLoader owner, RechargeRecordPage page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		// Paging state comes from the server's page, not from counting locally.
		owner.totalPage = page.getTotalPages();
		owner.currentPage = page.getCurrentPage();
		// the next request asks for the page after this one while there is one
		if (owner.currentPage < owner.totalPage) {
			owner.pageNum = owner.currentPage + 1;
		}
		// Appends the records after those already shown, then refreshes the list.
		owner.chapterList.addRecords(page);
		owner.chapterList.notifyDataSetChanged();
		owner.onLoadComplete();
	}
}
