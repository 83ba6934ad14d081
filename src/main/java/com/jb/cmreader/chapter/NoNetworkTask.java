/*
 * Runnable that switches the loader to its network failure view.
 */
package com.jb.cmreader.chapter;

/**
 * Shows the network failure state on the loader's handler.
 */
class NoNetworkTask implements Runnable {
	final ChapterListLoader owner;

	NoNetworkTask(ChapterListLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showNetFailView();
	}
}
