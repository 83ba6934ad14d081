/*
 * Called right after OnLoadListener when both are set on one layout.
 */
package jb.activity.mbook.widget;

/**
 * The load listener of a SwipeRefreshLayout under its other name.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
