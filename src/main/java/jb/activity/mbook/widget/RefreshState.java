/*
 * NULL is only the starting value; updateState never sets it again.
 */
package jb.activity.mbook.widget;

/**
 * Where the list of a SwipeRefreshLayout stands: not yet known, at its top, between, at its bottom.
 */
public enum RefreshState {
    NULL, TOP, MIDDLE, BOTTOM
}
