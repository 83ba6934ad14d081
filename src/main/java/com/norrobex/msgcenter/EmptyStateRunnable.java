/*
 * Runs on the UI thread after a successful notify response. It switches the post and reply pages
 * to their empty view when that page's list view is missing or its list is null or empty, hiding
 * the loading and failure views; pages with items keep what RefreshListsRunnable showed.
 */
package com.norrobex.msgcenter;

import android.view.View;

class EmptyStateRunnable implements Runnable {

	final BookMsgCenterActivity activity;

	EmptyStateRunnable(BookMsgCenterActivity activity){
		this.activity = activity;
	}

	public void run() {
		if(activity.postListView == null || activity.postItems == null || activity.postItems.size() <= 0){
			activity.postLoading.setVisibility(View.GONE);
			activity.postNetFailView.setVisibility(View.GONE);
			activity.postEmptyView.setVisibility(View.VISIBLE);
		}
		if(activity.replyListView == null || activity.replyItems == null || activity.replyItems.size() <= 0){
			activity.replyLoading.setVisibility(View.GONE);
			activity.replyNetFailView.setVisibility(View.GONE);
			activity.replyEmptyView.setVisibility(View.VISIBLE);
		}
	}
}
