/*
 * Hides the loading views of the reply and post pages and gives each non-empty parsed list to its
 * CommentAdapter. Null or empty lists are left to EmptyStateRunnable, which is queued right after
 * this one.
 */
package com.norrobex.msgcenter;

import android.view.View;

class RefreshListsRunnable implements Runnable {

	final BookMsgCenterActivity activity;

	RefreshListsRunnable(BookMsgCenterActivity activity){
		this.activity = activity;
	}

	public void run() {
		activity.replyLoading.setVisibility(View.GONE);
		activity.postLoading.setVisibility(View.GONE);
		if(activity.replyListView != null && activity.replyItems != null && activity.replyItems.size() > 0){
			activity.replyAdapter.setData(activity.replyItems);
			activity.replyAdapter.notifyDataSetChanged();
		}
		if(activity.postListView != null && activity.postItems != null && activity.postItems.size() > 0){
			activity.postAdapter.setData(activity.postItems);
			activity.postAdapter.notifyDataSetChanged();
		}
	}
}
