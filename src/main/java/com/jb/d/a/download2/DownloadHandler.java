/*
 * Worker-thread dispatcher that manages the manager's task queue. Each message code adds,
 * reorders, completes or drops tasks and then calls dispatchNext, which starts the task at the
 * head when none is running. Code 546 answers a foreground request from disk, then moves or
 * inserts its task at the front. Codes 1365 and 1092 append prefetch tasks that are not cached.
 * Codes 273 and 819 save or report a finished task, remove it and clear busy. All queue changes
 * happen inside handleMessage on one Looper, so they run one after another.
 */
package com.jb.d.a.download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class DownloadHandler extends Handler {
    final DirDownloadManager manager;

    public DownloadHandler(DirDownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    private DirDownloadTask findTask(String bookId, String pageNum) {
        int totalTasks = this.manager.tasks.size();
        for (int i = 0; i < totalTasks; i++) {
            DirDownloadTask task = (DirDownloadTask) this.manager.tasks.get(i);
            // Matching compares the strings exactly, so pages "2" and "02" count as different
            // tasks.
            if (task.getBookId().compareTo(bookId) == 0 && task.getPageNum().compareTo(pageNum) == 0) {
                return task;
            }
        }
        return null;
    }

    private void dispatchNext() {
        int totalTasks = this.manager.tasks.size();
        if (totalTasks == 0) {
            // An empty queue triggers the manager's idle notification on every dispatch, including
            // right after the last task finishes.
            this.manager.notifyFailure();
        } else if (!this.manager.busy && totalTasks > 0) {
            this.manager.busy = true;
            ((DirDownloadTask) this.manager.tasks.get(0)).start();
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 273:
                DirDownloadTask finishedTask = (DirDownloadTask) msg.obj;
                // Saving has to come before handleResult, whose reset discards the response that
                // saveToDisk writes.
                finishedTask.saveToDisk();
                finishedTask.handleResult(0);
                this.manager.tasks.remove(finishedTask);
                this.manager.busy = false;
                dispatchNext();
                return;
            case 546:
                DirDownloadTask requestTask = (DirDownloadTask) msg.obj;
                // Mode 33 skips the disk read. In other modes the request is still queued, so
                // listeners can hear first from disk and then again from the network.
                if (msg.arg1 != 33) {
                    DirDownloadTask.loadFromDisk(requestTask.getBookId(), requestTask.getPageNum(), requestTask.getListeners());
                }
                DirDownloadTask old = findTask(requestTask.getBookId(), requestTask.getPageNum());
                if (old != null) {
                    // Only the new request's first listener is carried over to the queued task;
                    // the new task itself is discarded.
                    old.addListener((DownloadCallback) requestTask.getListeners().get(0));
                    if (requestTask.isFront()) {
                        this.manager.tasks.remove(old);
                        this.manager.tasks.add(0, old);
                    }
                    dispatchNext();
                    return;
                }
                this.manager.tasks.add(0, requestTask);
                dispatchNext();
                return;
            case 819:
                DirDownloadTask failedTask = (DirDownloadTask) msg.obj;
                failedTask.handleResult(44);
                this.manager.tasks.remove(failedTask);
                this.manager.busy = false;
                dispatchNext();
                return;
            case 1092:
                List prefetchTasks = (List) msg.obj;
                int i = 0;
                while (i < prefetchTasks.size()) {
                    if (((DirDownloadTask) prefetchTasks.get(i)).isCached()) {
                        prefetchTasks.remove(i);
                        // The index goes back one after a removal so the element that slid into
                        // position i is checked.
                        i--;
                    }
                    i++;
                }
                this.manager.tasks.addAll(prefetchTasks);
                dispatchNext();
                return;
            case 1365:
                DirDownloadTask prefetchTask = (DirDownloadTask) msg.obj;
                if (!prefetchTask.isCached()) {
                    // Already queued: nothing is added, and the existing entry keeps its place.
                    if (findTask(prefetchTask.getBookId(), prefetchTask.getPageNum()) != null) {
                        dispatchNext();
                        return;
                    }
                    this.manager.tasks.add(prefetchTask);
                }
                dispatchNext();
                return;
            default:
                return;
        }
    }
}
