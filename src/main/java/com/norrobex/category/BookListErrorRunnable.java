/*
 * Calls the loader's onLoadFailed when run, so a failed page load reaches the book list loader.
 */
package com.norrobex.category;

/**
 * Reports a failed page load of the category book list on the list's thread.
 */
class BookListErrorRunnable implements Runnable {
	final BookListLoader loader;

	BookListErrorRunnable(BookListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.onLoadFailed();
	}
}
