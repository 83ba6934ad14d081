/*
 * Applies one page of records on the handler's thread. It copies the page counters into the task,
 * advances nextPage only while more pages remain, then feeds the adapter and signals completion.
 */
package com.norrobex.rechargerecord;

import com.norrobex.protocol.response.RecordListResponse;

class DataReceivedRunnable implements Runnable {
	final RecordRequestTask task;
	private final RecordListResponse data;

	DataReceivedRunnable(RecordRequestTask task, final RecordListResponse data) {
		this.task = task;
		this.data = data;
	}

	@Override
	public void run() {
		task.totalPage = data.getTotalPage();
		task.currentPage = data.getCurrentPage();
		// On the last page nextPage keeps its old value. For example, page 2 of 3 sets it to 3,
		// while page 3 of 3 leaves it unchanged.
		if(task.currentPage < task.totalPage){
			task.nextPage = task.currentPage + 1;
		}
		task.adapter.loadData(data);
		task.adapter.notifyDataSetChanged();
		task.onLoadComplete();
	}

}
