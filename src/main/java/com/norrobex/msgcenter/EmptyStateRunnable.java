package com.norrobex.msgcenter;

import android.view.View;

/**
 * A page shows its empty view when its list is null or the items checked for it are null or empty.
 * Loading and failure views are hidden first so only one state shows.
 */
class EmptyStateRunnable implements Runnable {

	final BookMsgCenterActivity activity;

	EmptyStateRunnable(BookMsgCenterActivity activity){
		this.activity = activity;
	}

	public void run() {
		if(activity.noticeListView == null || activity.replyItems == null || activity.replyItems.size() <= 0){
			activity.noticeLoading.setVisibility(View.GONE);
			activity.noticeNetFailView.setVisibility(View.GONE);
			activity.noticeEmptyView.setVisibility(View.VISIBLE);
		}
		if(activity.replyListView == null || activity.noticeItems == null || activity.noticeItems.size() <= 0){
			activity.replyLoading.setVisibility(View.GONE);
			activity.replyNetFailView.setVisibility(View.GONE);
			activity.replyEmptyView.setVisibility(View.VISIBLE);
		}
	}
}
