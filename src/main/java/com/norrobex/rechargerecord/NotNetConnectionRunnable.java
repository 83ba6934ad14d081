/*
 * Posted by the task on network loss or request error, so the network-failure view is shown on the
 * handler's thread.
 */
package com.norrobex.rechargerecord;

class NotNetConnectionRunnable implements Runnable {
	final RecordRequestTask task;

	NotNetConnectionRunnable(RecordRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.showNetFailView();
	}

}
