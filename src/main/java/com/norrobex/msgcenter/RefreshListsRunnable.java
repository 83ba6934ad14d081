package com.norrobex.msgcenter;

import android.view.View;

/**
 * Both loading views are always hidden. An adapter gets data only when its list exists and the
 * items have at least one entry, so an empty result keeps the current rows.
 */
class RefreshListsRunnable implements Runnable {

	final BookMsgCenterActivity activity;

	RefreshListsRunnable(BookMsgCenterActivity activity){
		this.activity = activity;
	}

	public void run() {
		activity.replyLoading.setVisibility(View.GONE);
		activity.noticeLoading.setVisibility(View.GONE);
		if(activity.replyListView != null && activity.noticeItems != null && activity.noticeItems.size() > 0){
			activity.replyAdapter.setData(activity.noticeItems);
			activity.replyAdapter.notifyDataSetChanged();
		}
		if(activity.noticeListView != null && activity.replyItems != null && activity.replyItems.size() > 0){
			activity.noticeAdapter.setData(activity.replyItems);
			activity.noticeAdapter.notifyDataSetChanged();
		}
	}
}
