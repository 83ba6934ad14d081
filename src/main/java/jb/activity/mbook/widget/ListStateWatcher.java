/*
 * Scroll callback installed on the layout's list. Every onScroll asks the layout to recompute its
 * top, middle or bottom state, which it reports only when it changes; scroll-state changes are
 * ignored.
 */
package jb.activity.mbook.widget;

import android.widget.AbsListView;

/**
 * Lets a SwipeRefreshLayout follow its list's position as it scrolls.
 */
class ListStateWatcher implements AbsListView.OnScrollListener {
    final SwipeRefreshLayout layout;

    ListStateWatcher(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        layout.updateState();
    }
}
