/*
 * Continues CloudSyncManager's sync after the net-book upload. On success it clears the upload
 * flag and starts the id upload. On an error or no connection it reports status 1 and clears the
 * static syncing flag.
 */
package com.norrobex.bookshelf;

import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;

/**
 * Listens to the net-book upload (4459). Once it went through, the upload flag is cleared and the
 * sync goes on with the id upload; a failure ends the sync with status 1.
 */
class UploadListener implements RequestListener {

    final CloudSyncManager manager;
    /**
     * Set by endSync so that a finish call after a failure does not go on with the sync.
     */
    private boolean failed = false;

    UploadListener(CloudSyncManager manager) {
        this.manager = manager;
    }

    private void endSync() {
        failed = true;
        if (manager.callback != null) {
            manager.callback.onStatus(1, "");
        }
        // Clearing the flag lets a new sync start.
        CloudSyncManager.syncing = false;
    }

    @Override
    public void error(NetRequest2 request) {
        endSync();
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        endSync();
    }

    @Override
    public void finish(NetRequest2 request) {
        if (!failed) {
            manager.setUploadNetBook(false);
            manager.uploadBookIds();
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
