/*
 * Fires once per long enough pull-down; refreshing stays on until setRefreshing(false).
 */
package jb.activity.mbook.widget;

/**
 * The list was pulled down past the top of a SwipeRefreshLayout.
 */
public interface OnRefreshListener {
    void onRefresh();
}
