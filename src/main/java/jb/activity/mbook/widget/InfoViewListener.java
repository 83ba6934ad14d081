/*
 * Fires only in the NETFAILURE state, and only when registered through setListener.
 */
package jb.activity.mbook.widget;

/**
 * Called when the user taps the failure message of an InfoView.
 */
public interface InfoViewListener {
    void onRetry();
}
