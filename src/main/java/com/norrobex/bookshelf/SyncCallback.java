package com.norrobex.bookshelf;

/**
 * Receives CloudSyncManager's progress: status 0 start, 1 finished, 2 a tip text for the user.
 */
public interface SyncCallback {

    void onStatus(int status, String text);

    /** The shelf list was rebuilt. */
    void onRefresh();
}
