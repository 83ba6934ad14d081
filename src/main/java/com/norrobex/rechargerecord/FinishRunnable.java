/*
 * Posted when a request finishes, so the task's load-complete step runs on the handler's thread.
 */
package com.norrobex.rechargerecord;

class FinishRunnable implements Runnable {
	final RecordRequestTask task;

	FinishRunnable(RecordRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onLoadComplete();
	}

}
