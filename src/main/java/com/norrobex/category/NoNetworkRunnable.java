/*
 * Marks a book list load failed; it is posted on no network or a request error.
 */
package com.norrobex.category;

class NoNetworkRunnable implements Runnable
{
	final BookListLoadTask owner;

	NoNetworkRunnable(BookListLoadTask task)
	{
		owner = task;
	}

	public void run()
	{
		owner.loadFailed();
	}
}
