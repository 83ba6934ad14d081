/*
 * The quit clears workerThread and workerHandler together, so ensureWorker then sees no worker and
 * builds a fresh thread and handler. A busy worker or a non-empty tasks queue leaves everything
 * running.
 */
package com.jb.d.a.download2;

/**
 * Runs on the main thread once the queue is empty and ends the DirDownload thread; the next
 * request starts a new one (ensureWorker).
 */
class IdleNotifier implements Runnable {
    final DirDownloadManager manager;

    IdleNotifier(DirDownloadManager manager) {
        this.manager = manager;
    }

    public void run() {
        // A task queued after the idle notice keeps the thread; messages already sent still run.
        if (manager.tasks.isEmpty() && !manager.busy && manager.workerThread != null) {
            manager.workerThread.quitSafely();
            manager.workerThread = null;
            manager.workerHandler = null;
        }
    }
}
