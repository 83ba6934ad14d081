/*
 * ensureWorker runs first because IdleNotifier may already have quit the thread and cleared
 * workerHandler. The task travels in the message's obj, and the 273 or 819 code in its what field.
 */
package com.jb.d.a.download2;

import android.os.Message;

/**
 * Hands a finished task (273 success, 819 failure) from the main thread to the worker, which
 * saves the page, tells the listeners and starts the next task.
 */
class ResultNotifier implements Runnable {
    final DirDownloadManager manager;
    final int what;
    final DirDownloadTask task;

    ResultNotifier(DirDownloadManager manager, int what, DirDownloadTask task) {
        this.manager = manager;
        this.what = what;
        this.task = task;
    }

    public void run() {
        manager.ensureWorker();
        Message msg = manager.workerHandler.obtainMessage(what, task);
        manager.workerHandler.sendMessage(msg);
    }
}
