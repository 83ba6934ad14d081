/*
 * Runnable that TopicItemLoader posts on an error or a lost connection; run calls loadFailed.
 */
package com.norrobex.topic;

/**
 * Reports a failed page load of a topic's books on the list's thread.
 */
class TopicItemFailRunnable implements Runnable {
	final TopicItemLoader loader;

	TopicItemFailRunnable(TopicItemLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.loadFailed();
	}
}
