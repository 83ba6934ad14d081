/*
 * ListViewExt installs this as its real scroll listener. Each call is first forwarded to the
 * listener the list keeps in scrollListener. Each onScroll then reports the edge the list stands
 * at to list.onEdge, or 0 when it is between edges.
 */
package com.norrobex.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Works out which edge a ListViewExt stands at after each scroll step and forwards the scroll
 * calls to the list's own listener.
 */
class EdgeScrollListener implements AbsListView.OnScrollListener {
	final ListViewExt list;

	EdgeScrollListener(ListViewExt list) {
		this.list = list;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.scrollListener != null) {
			list.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (list.scrollListener != null) {
			list.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only a list longer than its view has edges to scroll to.
		if (visibleItemCount <= 0 || visibleItemCount >= totalItemCount) {
			return;
		}
		// The last item is in view, but bottom counts only if the last child's bottom lies inside
		// the bottom padding: height 800 with padding 10 accepts a bottom of 790 but not 795.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			View last = view.getChildAt(visibleItemCount - 1);
			if (last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom()) {
				list.onEdge(ListViewExt.EDGE_BOTTOM);
				return;
			}
		} else if (firstVisibleItem == 0) {
			View first = view.getChildAt(0);
			// Top counts only when the first child starts at or below the top padding, meaning it
			// is fully scrolled in.
			if (first != null && first.getTop() >= view.getPaddingTop()) {
				list.onEdge(ListViewExt.EDGE_TOP);
				return;
			}
		}
		// A partly shown first or last item also lands here, so 0 is reported and the next full
		// arrival counts as new.
		list.onEdge(0);
	}
}
