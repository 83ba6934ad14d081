/*
 * One download of a single 30-entry directory page for a book, together with the binary cache
 * format for that page. start runs a DirFetcher on its own thread; the fetcher fills the task
 * through setResponse and then calls postSuccess or postFailure, which route through
 * DirDownloadManager.postResult. DownloadHandler then calls saveToDisk and handleResult, and
 * handleResult reports to every registered DownloadCallback before reset clears the response,
 * lists and listeners. saveToDisk and loadFromDisk share one file layout stored at storage root +
 * book root + bookId + "/d/" + pageNum.
 */
package com.jb.d.a.download2;

import com.norrobex.AppConfig;
import com.norrobex.protocol.data.DirItem;
import com.norrobex.protocol.response.DirList;
import com.norrobex.util.DataWriter;
import com.norrobex.util.EnvUtil;
import com.norrobex.util.FileUtil;
import com.norrobex.util.UrlUtil;
import com.jb.storage.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DirDownloadTask {
    /**
     * When true, DownloadHandler moves an already queued task for the same page to the front of
     * the queue.
     */
    private boolean front = true;
    private String bookId;
    /**
     * Kept as a decimal string because it serves both as the cache file name and as the pn URL
     * parameter.
     */
    private String pageNum;
    private DirFetcher chapter;
    private List listeners;
    private DirList request;
    private boolean done = false;
    /**
     * names and types are parallel lists filled by setResponse, one entry per directory item in
     * response order.
     */
    private List names = null;
    private List types = null;

    public DirDownloadTask(String bookId, String pageNum, DownloadCallback listener, boolean front) {
        this.bookId = bookId;
        this.pageNum = pageNum;
        chapter = null;
        this.front = front;
        done = false;
        // A null listener leaves the list empty, as for prefetch tasks.
        listeners = new ArrayList(1);
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Status is always 0 and count is names.size(); every listener receives the same list
     * instances.
     */
    private static void notifyListeners(String bookId, List listeners, int totalPage, List names, List types, int startIndex, String updateTime) {
        for (int i = 0; i < listeners.size(); i++) {
            ((DownloadCallback) listeners.get(i)).onPageLoaded(0, bookId, totalPage, startIndex, names.size(), names, types, updateTime);
        }
    }

    public static boolean existsOnDisk(String bookId, String pageNum) {
        boolean retval = false;
        // Without a storage root this reports false, so callers treat the page as not cached.
        String root = EnvUtil.getStorageRoot();
        if (root != null && root.length() != 0
                && new File(root + StoragePaths.getBookRoot() + bookId + "/d/" + pageNum).exists()) {
            retval = true;
        }
        return retval;
    }

    /**
     * Returns true only when there are listeners and the cached page was read and delivered. A
     * file with zero entries, or one that fails to read, is deleted so the next request downloads
     * the page again.
     */
    public static boolean loadFromDisk(String bookId, String pageNum, List listeners) {
        boolean retval;
        retval = true;
        if (listeners != null && listeners.size() != 0) {
            String root = EnvUtil.getStorageRoot();
            if (root == null || root.length() == 0) {
                retval = false;
                return retval;
            }
            String fileName = root + StoragePaths.getBookRoot() + bookId + "/d/" + pageNum;
            byte[] bt = FileUtil.readBytes(fileName);
            if (bt == null) {
                retval = false;
                return retval;
            }
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(bt));
            try {
                // Layout: int total, int page, UTF updateTime, two unused UTF strings, int count,
                // then for each entry a UTF name, an int type and two unused UTF strings.
                int total = inputStream.readInt();
                int storedPage = inputStream.readInt();
                String updateTime = inputStream.readUTF();
                inputStream.readUTF();
                inputStream.readUTF();
                int count = inputStream.readInt();
                if (count == 0) {
                    FileUtil.deleteFile(fileName);
                    inputStream.close();
                    retval = false;
                    return retval;
                } else {
                    List ln = new ArrayList();
                    List lt = new ArrayList();
                    // When the user id is empty, type 3 is reported as 2.
                    boolean classicMode = AppConfig.getUserId().length() == 0;
                    for (int i = 0; i < count; i++) {
                        ln.add(inputStream.readUTF());
                        int itemType = inputStream.readInt();
                        if (classicMode && itemType == 3) {
                            itemType = 2;
                        }
                        lt.add(Integer.valueOf(itemType));
                        inputStream.readUTF();
                        inputStream.readUTF();
                    }
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The start index comes from the page stored in the file rather than the
                    // requested pageNum: stored page 2 gives 31.
                    int startIndex = startIndexOf(storedPage);
                    notifyListeners(bookId, listeners, total, ln, lt, startIndex, updateTime);
                }
            } catch (IOException e) {
                e.printStackTrace();
                FileUtil.deleteFile(fileName);
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                retval = false;
                return retval;
            }
        } else {
            retval = false;
            return retval;
        }
        return retval;
    }

    // each page holds 30 directory entries
    static int startIndexOf(int pageNum) {
        // Page 1 gives 1 and page 3 gives 61; page 0 yields -29.
        return ((pageNum - 1) * 30) + 1;
    }

    public void markDone() {
        done = true;
    }

    /**
     * Status 44 reports failure with a nominal 30-entry range and null lists. Any other status
     * reports the stored response if one exists, passing copies of names and types so the reset
     * below cannot empty lists the listeners still hold.
     */
    public void handleResult(int status) {
        if (44 == status) {
            int startIndex;
            try {
                // If pageNum is not numeric, the task is cleared without notifying anyone.
                startIndex = startIndexOf(Integer.valueOf(pageNum).intValue());
            } catch (Exception e) {
                e.printStackTrace();
                reset();
                return;
            }
            for (int i = 0; i < listeners.size(); i++) {
                DownloadCallback listener = (DownloadCallback) listeners.get(i);
                if (listener != null) {
                    listener.onPageLoaded(status, bookId, 0, startIndex, 30, null, null, null);
                }
            }
            reset();
        } else if (request != null) {
            int totalChapter = request.getTotal();
            int currentPage = request.getCurrentPage();
            int startIndex = startIndexOf(currentPage);
            notifyListeners(bookId, listeners, totalChapter, new ArrayList(names), new ArrayList(types), startIndex, request.getUpdateTime());
            reset();
        }
    }

    public void setResponse(DirList response) {
        // This must run before postSuccess, because handleResult and saveToDisk both need request,
        // names and types.
        request = response;
        List books = response.getDirs();
        int bookSize = books.size();
        names = new ArrayList();
        types = new ArrayList();
        for (int i = 0; i < bookSize; i++) {
            names.add(((DirItem) books.get(i)).getName());
            types.add(Integer.valueOf(((DirItem) books.get(i)).getType()));
        }
    }

    public void addListener(DownloadCallback listener) {
        // Duplicates are detected with equals, so one callback is notified once per task.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void postSuccess() {
        chapter = null;
        // DownloadHandler treats 273 as success, saving and reporting the page; 819 is failure.
        DirDownloadManager.getInstance().postResult(273, this);
    }

    public void postFailure() {
        chapter = null;
        DirDownloadManager.getInstance().postResult(819, this);
    }

    public String buildUrl() {
        // ps is fixed at 30 to match the page size used by startIndexOf and the manager's page
        // arithmetic.
        return UrlUtil.appendParam(UrlUtil.appendParam(UrlUtil.appendParam(UrlUtil.getBaseUrl(4008), "bookid", bookId), "pn", pageNum), "ps", 30);
    }

    public void start() {
        chapter = new DirFetcher(this);
        Thread thread = new Thread(chapter);
        // Priority 1 is Thread.MIN_PRIORITY, so the fetch runs below the main and worker threads.
        thread.setPriority(1);
        thread.start();
    }

    public List getListeners() {
        return listeners;
    }

    public String getBookId() {
        return bookId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public boolean isFront() {
        return front;
    }

    public void saveToDisk() {
        String root = EnvUtil.getStorageRoot();
        // Without a response nothing is written, so failed tasks leave no cache file behind.
        if (root != null && root.length() != 0 && request != null && names != null && types != null) {
            int totalChapter = request.getTotal();
            int currentPage = request.getCurrentPage();
            String updateTime = request.getUpdateTime();
            DataWriter output = new DataWriter();
            try {
                output.writeInt(totalChapter);
                output.writeInt(currentPage);
                output.writeUTF(updateTime);
                // Placeholders for the two strings loadFromDisk reads and discards, keeping the
                // two layouts aligned.
                output.writeUTF("");
                output.writeUTF("");
                int count = names.size();
                output.writeInt(count);
                for (int i = 0; i < count; i++) {
                    output.writeUTF((String) names.get(i));
                    output.writeInt(((Integer) types.get(i)).intValue());
                    output.writeUTF("");
                    output.writeUTF("");
                }
                String path = root + StoragePaths.getBookRoot() + bookId + "/d/";
                // On an IOException the page simply stays uncached.
                FileUtil.writeBytes(output.toByteArray(), path, path + pageNum);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isCached() {
        return existsOnDisk(bookId, pageNum);
    }

    public void reset() {
        // The lists are cleared in place, which is why handleResult hands copies to listeners.
        if (names != null) {
            names.clear();
        }
        if (types != null) {
            types.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
        request = null;
    }
}
