/*
 * Fires when a long enough pull-up is released, before any OnLoadMoreListener.
 */
package jb.activity.mbook.widget;

/**
 * The list of a SwipeRefreshLayout reached its bottom while loading is enabled.
 */
public interface OnLoadListener {
    void onLoad();
}
