/*
 * Runnable that TopicLoader posts on an error or a lost connection; run calls loadFailed.
 */
package com.norrobex.topic;

/**
 * Reports a failed page load of the topic list on the list's thread.
 */
class TopicFailRunnable implements Runnable {
	final TopicLoader loader;

	TopicFailRunnable(TopicLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.loadFailed();
	}
}
