/*
 * Posted on failure so the loader's showNetFail runs on the list view's thread.
 */
package com.norrobex.rank;

class RankNetFailTask implements Runnable {
	final RankPageLoader page;

	RankNetFailTask(RankPageLoader page) {
		this.page = page;
	}

	public void run() {
		page.showNetFail();
	}

}
