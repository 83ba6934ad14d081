/*
 * Applies a received book-list page on the handler thread: it updates the task's page counters,
 * may set the title, appends the books, refreshes the list and ends the loading state.
 */
package com.norrobex.category;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.BookList;

class BookListResultRunnable implements Runnable
{
	final BookListLoadTask owner;
	private final BookList response;
	private final NetRequest2 request;

	BookListResultRunnable(BookListLoadTask task, BookList bookList,
			NetRequest2 request)
	{
		owner = task;
		response = bookList;
		this.request = request;
	}

	public void run()
	{
		owner.totalPage = response.getTotalPage();
		owner.currentPage = response.getCurrentPage();
		// The server title replaces the top bar title only when it is non-empty and the request
		// code is not 4516.
		if (response.getTitle() != null && !"".equals(response.getTitle())
				&& request.getProtocolCode() != 4516)
			owner.topView.setTitle(response.getTitle());
		// nextPage advances only while pages remain; on the last page it keeps its old value.
		if (owner.currentPage < owner.totalPage)
			owner.nextPage = owner.currentPage + 1;
		owner.adapter.addBooks(response);
		owner.adapter.notifyDataSetChanged();
		owner.loadComplete();
	}
}
