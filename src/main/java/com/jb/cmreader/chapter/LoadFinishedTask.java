/*
 * Runnable that ends the ChapterListLoader's loading state.
 */
package com.jb.cmreader.chapter;

/**
 * Ends the loading state on the loader's handler when the request finishes.
 */
class LoadFinishedTask implements Runnable {
	final ChapterListLoader owner;

	LoadFinishedTask(ChapterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onLoadComplete();
	}
}
