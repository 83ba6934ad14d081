/*
 * Singleton that queues directory-page downloads for books and runs them one at a time. download,
 * prefetchPage and addBooks turn chapter ids into page numbers of 30 entries each and post
 * DirDownloadTask messages to a lazily started HandlerThread, where DownloadHandler manages the
 * shared tasks list and busy flag. Finished tasks come back through postResult as a ResultNotifier
 * posted to mainHandler. notifyFailure posts an IdleNotifier when the queue is empty.
 */
package com.jb.d.a.download2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;
import com.norrobex.util.EnvUtil;

import java.util.ArrayList;
import java.util.List;

public class DirDownloadManager {
    public static DirDownloadManager instance = null;
    boolean busy = false;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the first getInstance call
     * decides which thread receives result notifications.
     */
    Handler mainHandler = new Handler();
    /**
     * Pending DirDownloadTask objects, changed by DownloadHandler on the worker thread; index 0 is
     * the one started next.
     */
    List tasks = new ArrayList();
    Handler workerHandler;
    HandlerThread workerThread = null;

    /**
     * Message 546 is a foreground request: the handler first answers from disk unless prefetchMode
     * is 33, then puts the task at the front of the queue. A page of 0 or less is not queued.
     */
    private void enqueueTask(int prefetchMode, String bookId, int pageNum, DownloadCallback listener) {
        if (pageNum > 0) {
            ensureWorker();
            Message msg = this.workerHandler.obtainMessage();
            msg.what = 546;
            msg.obj = new DirDownloadTask(bookId, String.valueOf(pageNum), listener, true);
            msg.arg1 = prefetchMode;
            this.workerHandler.sendMessage(msg);
        }
    }

    private DirDownloadManager() {
    }

    // number of 30-entry pages needed to reach the given chapter
    private int pageCount(int totalChapter) {
        if (totalChapter <= 0) {
            return 0;
        }
        // Rounds up to whole pages: 30 gives 30/30+1=2, and 30%30==0 makes it 1; 31 gives 2; 1
        // gives 1.
        int pageNum = (totalChapter / 30) + 1;
        return totalChapter % 30 == 0 ? pageNum - 1 : pageNum;
    }

    public static DirDownloadManager getInstance() {
        if (instance == null) {
            instance = new DirDownloadManager();
        }
        return instance;
    }

    final void ensureWorker() {
        // Both the thread and the handler are recreated if either is missing; nothing here quits
        // the thread, so later calls reuse it.
        if (this.workerThread == null || this.workerHandler == null) {
            this.workerThread = new HandlerThread("DirDownload");
            this.workerThread.start();
            this.workerHandler = new DownloadHandler(this, this.workerThread.getLooper());
        }
    }

    final void notifyFailure() {
        if (this.workerThread != null) {
            this.mainHandler.post(new IdleNotifier(this));
        }
    }

    /**
     * Example: chapter 45 is on page 2, which starts at index 31.
     */
    public int startIndexOfPage(int chapterId) {
        return DirDownloadTask.startIndexOf(pageCount(chapterId));
    }

    void postResult(int what, DirDownloadTask task) {
        this.mainHandler.post(new ResultNotifier(this, what, task));
    }

    public void download(int prefetchMode, String bookId, int startChapterId, int endChapterId, DownloadCallback listener) {
        // An endChapterId of 0 or less means there is no upper bound to check against
        // startChapterId.
        if (bookId != null && bookId.length() != 0 && startChapterId > 0 && (startChapterId <= endChapterId || endChapterId <= 0)) {
            int end = pageCount(startChapterId);
            enqueueTask(prefetchMode, bookId, end, listener);
            // With -1 only the start page is requested. Otherwise the end page is also queued when
            // it is later: start 45 and end 100 give pages 2 and 4.
            if (endChapterId != -1) {
                int pageNum = pageCount(endChapterId);
                if (pageNum > end) {
                    enqueueTask(prefetchMode, bookId, pageNum, listener);
                }
            }
        }
    }

    public void init(Context context) {
    }

    public void prefetchPage(String bookId, int chapterId) {
        if (bookId != null && bookId.length() != 0 && chapterId > 0) {
            int pageNum = pageCount(chapterId);
            // Pages already cached are skipped. Message 1365 appends to the tail with no listener,
            // so the prefetch waits behind foreground requests.
            if (!DirDownloadTask.existsOnDisk(bookId, String.valueOf(pageNum))) {
                DirDownloadTask task = new DirDownloadTask(bookId, String.valueOf(pageNum), null, false);
                ensureWorker();
                Message msg = this.workerHandler.obtainMessage();
                msg.what = 1365;
                msg.obj = task;
                this.workerHandler.sendMessage(msg);
            }
        }
    }

    public void addBooks(List bookShelfItems) {
        // For each net book with a pay id, queues the page holding its current chapter plus the
        // pages before and after. Chapter 45 gives pages 2, 1 and 3; chapter 0 gives page 0 and
        // page 1, because -1 is dropped.
        if (!EnvUtil.isPrefetchAllowed()) {
            return;
        }
        List newTasks = new ArrayList();
        for (BookRecord si : (List<BookRecord>) bookShelfItems) {
            if (CloudSyncManager.isNetBook(si) && CloudSyncManager.hasPayId(si)) {
                int chapterId = si.chapterId;
                String bookId;
                try {
                    bookId = String.valueOf(si.bookId);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                int end = pageCount(chapterId);
                DirDownloadTask task = new DirDownloadTask(bookId, String.valueOf(end), null, false);
                newTasks.add(task);
                if (end - 1 >= 0) {
                    newTasks.add(new DirDownloadTask(bookId, String.valueOf(end - 1), null, false));
                }
                newTasks.add(new DirDownloadTask(bookId, String.valueOf(end + 1), null, false));
            }
        }
        // Message 1092 drops already cached pages on the worker thread before appending the rest.
        if (newTasks.size() != 0) {
            ensureWorker();
            Message msg = this.workerHandler.obtainMessage();
            msg.what = 1092;
            msg.obj = newTasks;
            this.workerHandler.sendMessage(msg);
        }
    }
}
