package jb.activity.mbook.widget;

/**
 * The state listener under its other name (SwipeRefreshLayout.setOnScrollListener).
 */
public interface OnStateChangeListener extends OnStateChangedListener {
}
