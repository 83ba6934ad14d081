/*
 * Called only when the state differs; on the first call lastState is NULL, and getState already
 * returns newState.
 */
package jb.activity.mbook.widget;

/**
 * The list of a SwipeRefreshLayout moved from one position state to another.
 */
public interface OnStateChangedListener {
    void onStateChanged(SwipeRefreshLayout view, RefreshState lastState, RefreshState newState);
}
