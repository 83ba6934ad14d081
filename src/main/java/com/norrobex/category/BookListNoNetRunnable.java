/*
 * Calls the same onLoadFailed as BookListErrorRunnable, so a load that finds no network ends like
 * any other failed load.
 */
package com.norrobex.category;

/**
 * Reports a page load of the category book list that found no network.
 */
class BookListNoNetRunnable implements Runnable {
	final BookListLoader loader;

	BookListNoNetRunnable(BookListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.onLoadFailed();
	}
}
