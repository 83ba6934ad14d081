/*
 * Runnable that tells the detail page the SDK's content information could not be loaded.
 */
package com.jb.cmreader.introduction;

/**
 * The SDK could not give the book's content information: the detail page says so.
 */
class ContentFailedTask implements Runnable {
	final CMReadBookIntroductionActivity activity;

	ContentFailedTask(CMReadBookIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// showFailure shows the failure text only when the page has no book info yet.
		activity.headerView.showFailure();
	}
}
