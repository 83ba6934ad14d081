/*
 * Builds the bookshelf list from local database records and runs cloud sync of the shelf as a
 * process-wide singleton. startSync chooses one of three paths and records it in syncState. The
 * first uploads net-book entries (request 4459). The second pulls the remote book bag page by page
 * (4458), merges each page into the database through syncBookshelf, then sends the local book ids.
 * The third sends the book ids (4456) directly. The static syncing flag blocks overlapping syncs
 * and is cleared on completion, errors and early exits. The callback gets status 0 when a sync
 * begins, 2 with a user message and 1 when it ends, and onRefresh after collectBooks rebuilds
 * shelfBooks.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.net.DeviceUtil;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.BookBagItem;
import com.norrobex.protocol.data.BookUpdate;
import com.norrobex.protocol.response.BookBagList;
import com.norrobex.protocol.control.response.BookUpdateList;
import jb.activity.mbook.business.bookimport.StorageUtil;
import com.norrobex.util.StringUtil;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.webView.X5WebViewActivity;
import com.jb.book.format.BookFormatUtil;
import com.norrobex.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSyncManager implements RequestListener {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CloudSyncManager instance;
    Activity activity;
    /**
     * May be null; every use below checks it first.
     */
    SyncCallback callback;
    /**
     * One reused id-upload request; finish recognises it by identity to end the sync.
     */
    private NetRequest2 syncRequest;
    /**
     * BookItem list rebuilt by collectBooks, deduplicated by series id.
     */
    private List shelfBooks;
    /**
     * Set in startSync and cleared wherever a sync path ends.
     */
    public static boolean syncing = false;
    boolean showTips;
    /**
     * Path chosen by startSync: 0 upload net books, 1 pull pages, 2 send ids only.
     */
    private static int syncState = -1;
    /**
     * Maps a user id to "NO" after a completed pull, or to "YSE" when setUploadFlag(true) is
     * called.
     */
    private static HashMap uploadedUsers = null;

    private CloudSyncManager() {
        syncRequest = new NetRequest2(4456);
        showTips = false;
        shelfBooks = new ArrayList();
    }

    public static CloudSyncManager getInstance() {
        if (instance == null)
            instance = new CloudSyncManager();
        return instance;
    }

    /**
     * Appends the separator and the code to dir and creates any missing folders. Example: dir
     * "/sd/books" with code 2 gives "/sd/books" + separator + "2".
     */
    private File getDownloadDir(String dir, int bookcode) {
        dir = String.valueOf(dir) + FileUtil.getSeparator() + bookcode;
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Merges one page into the database, then asks for the next page. Example: page 1 of 3
     * requests page 2; on page 3 it stores "NO" for the user, shows the tip and moves on to
     * sending book ids.
     */
    private void handleBagPage(ProtocolResponse response) {
        BookBagList bagResponse = (BookBagList) response;
        getInstance().syncBookshelf(bagResponse.getList());
        int current_page = bagResponse.getCurrentPage();
        if (current_page < bagResponse.getTotalPage()) {
            current_page++;
            requestUploadPage(current_page);
        } else {
            setUploadFlag(false);
            if (showTips && activity != null && callback != null) {
                callback.onStatus(2, activity.getString(R.string.tips_uploaded));
            }
            uploadBookIds();
        }
    }

    /**
     * For each server update, raises the version of the first local record with the same numeric
     * id and a lower version, passing state 6. A record whose bookId is not numeric makes parseInt
     * throw out of this method.
     */
    private void onBookUpdates(BookUpdateList response) {
        List updateList = response.getUpdates();
        List books = BookDataManager.getInstance().getAllRecords();
        Iterator i = updateList.iterator();
        while (i.hasNext()) {
            BookUpdate update = (BookUpdate) i.next();
            Iterator j = books.iterator();
            while (j.hasNext()) {
                BookRecord record = (BookRecord) j.next();
                if (Integer.parseInt(record.bookId) == update.getBookId() && record.version < update.getVersion()) {
                    BookDataManager.getInstance().updateVersion(String.valueOf(update.getBookId()),
                            update.getVersion(), 6);
                    break;
                }
            }
        }
    }

    /**
     * Records on channel "999" always match unless the app channel is "src". Otherwise entry 1
     * keeps non-local items on the user's channel, entry 2 keeps only local files (item type 1),
     * and any other value keeps both.
     */
    private boolean matchesFilter(int entry_from, int book_type, BookRecord record) {
        if (!"src".equals(AppConfig.getChannel()) && "999".equals(record.channel)) {
            return true;
        } else {
            boolean filtered;
            if (entry_from == 1)
                filtered = book_type != 1 && record.channel.equals(AppConfig.getUserId());
            else if (entry_from == 2)
                filtered = book_type == 1;
            else
                filtered = book_type != 1 && record.channel.equals(AppConfig.getUserId()) || book_type == 1;
            return filtered;
        }
    }

    /**
     * Linear scan by series id, so building the shelf compares each new item with every item
     * already added.
     */
    private boolean containsBook(BookItem item, List shelfBooks) {
        boolean ret = false;
        int count = shelfBooks.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                BookItem book = (BookItem) shelfBooks.get(i);
                if (book.getSeriesId() == item.getSeriesId()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns null for record types 8, 16 and 18. Record type 6 becomes item type 3, 7 becomes 2,
     * 9 becomes 4, 17 becomes 5, and every other type becomes a local file of type 1.
     */
    private BookItem toBookItem(BookRecord record) {
        BookItem book = null;
        int type = record.type;
        if (type == 8 || type == 16 || type == 18) {
            return null;
        }
        book = new BookItem();
        if (type == 17) {
            String title = record.title;
            // Example: "Name&Extra" gives title Name and extra Extra; "A&B&C" keeps only A and B;
            // a title without "&" is used whole.
            String[] titles = title.split("&");
            if (titles != null && titles.length > 1) {
                book.setTitle(titles[0]);
                book.setExtra(titles[1]);
            } else {
                book.setTitle(record.title);
            }
        } else {
            book.setTitle(record.title);
        }
        book.setUpdateTime(record.updateTime);
        book.setCategory(record.bookId);
        book.setFwi(record.fwi);
        book.setPid(record.payId);
        book.setPath(record.path);
        book.setCover(record.cover);
        book.setSeriesId(record.id);
        // Any exception is printed and the item is still returned, with the fields set before the
        // failure.
        try {
            book.setFilePath(record.filePath);
            if (type == 6) {
                book.setPaid(record.payId > 0);
                // Stored progress is a fraction scaled to a truncated percent, e.g. 0.456 becomes
                // 45.
                book.setProgress((int) (record.progress * 100));
                book.setBookId(Integer.parseInt(record.bookId));
                book.setType(3);
                if ("999".equals(record.channel)) {
                    book.setDemo(true);
                }
                book.setVersion(record.version);
                // Replaces the category set from bookId above with the one looked up by
                // CategoryManager.
                book.setCategory(CategoryManager.getInstance().getCategory(record.bookId));
            } else if (type == 7) {
                book.setPaid(record.payId > 0);
                book.setBookId(Integer.parseInt(record.bookId));
                book.setType(2);
                book.setVersion(record.version);
                book.setFlagged(false);
            } else if (type == 9) {
                book.setPaid(record.payId > 0);
                book.setType(4);
                book.setProgress((int) (record.progress * 100));
                book.setBookId(Integer.parseInt(record.bookId));
                book.setFlagged(false);
                if ("999".equals(record.channel)) {
                    book.setDemo(true);
                }
            } else if (type == 17) {
                book.setType(5);
                book.setBookId(Integer.parseInt(record.bookId));
                book.setCategory(record.bookId);
                book.setFlagged(false);
                book.setPid(record.pid);
                if ("999".equals(record.channel)) {
                    book.setDemo(true);
                }
            } else {
                // Local-file branch: the file path doubles as the cover. A progress of exactly -1
                // marks the item paid, and any negative value counts as 0 progress.
                book.setCover(record.filePath);
                float progress = record.progress;
                book.setPaid(progress == -1);
                progress = progress < 0 ? 0 : progress;
                book.setProgress((int) (progress * 100));
                book.setType(1);
                book.setFlagged(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return book;
    }

    /**
     * Rebuilds shelfBooks and returns the ids of paid items, each followed by a comma, e.g.
     * "12,34,", or "" when none are paid.
     */
    private String collectBooks(int entry_from) {
        shelfBooks.clear();
        List books = BookDataManager.getInstance().getAllRecords();
        Iterator i = books.iterator();
        String paidids = "";
        while (i.hasNext()) {
            BookRecord record = (BookRecord) i.next();
            BookItem item = toBookItem(record);
            if (item == null)
                continue;
            boolean paid = item.isPaid();
            boolean matches = matchesFilter(entry_from, item.getType(), record);
            if (matches && !containsBook(item, shelfBooks)) {
                if (paid)
                    paidids = paidids + item.getBookId() + ",";
                shelfBooks.add(item);
            }
        }
        return paidids;
    }

    /**
     * Opens the reader only if the file still exists; otherwise returns false and starts nothing.
     */
    private boolean openLocalBook(Activity activity, BookItem item) {
        boolean opened = false;
        String path = item.getFilePath();
        if (new File(path).exists()) {
            BookReadActivity.openLocal(activity, item.getBookId(), path, BookFormatUtil.getFormat(path),
                    item.getChapterIndex(), item.getChapterOffset(), 0, item.getProgress(), -2.0F);
            opened = true;
        }
        return opened;
    }

    /**
     * Type 4 opens the CM reader, type 5 opens a comic in the web view, and every other type opens
     * the net reader. Any non-null item returns true.
     */
    private boolean openBook(Activity activity, BookItem item) {
        if (item == null) {
            return false;
        }
        if (item.getType() == 4) {
            BookReadActivity.openCMRead(activity, item.getBookId(),
                    item.getSeriesId(), item.getAuthor(), item.getChapterIndex(),
                    item.getProgress());
        } else if (item.getType() == 5) {
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            intent.putExtra(X5WebViewActivity.KEY_COMICID, item.getComicId());
            intent.putExtra(X5WebViewActivity.KEY_CONTENT_TYPE, X5WebViewActivity.TYPE_COMIC);
            intent.putExtra(X5WebViewActivity.KEY_URL, item.getUrl());
            activity.startActivity(intent);
        } else {
            BookReadActivity.openNet(activity, item.getBookId(), item.getSeriesId(),
                    item.getAuthor(), item.getChapterIndex(), item.getProgress());
        }
        return true;
    }

    /**
     * Paid, flagged or online items go through openBook; the rest must exist as files on disk.
     */
    public boolean openBookItem(Activity activity, BookItem item) {
        if (item.isPaid() || item.isFlagged()) {
            return openBook(activity, item);
        } else if (item.isOnline()) {
            return openBook(activity, item);
        } else {
            return openLocalBook(activity, item);
        }
    }

    private static boolean isSpecialType(int t) {
        return t == 6 || t == 7 || t == 8;
    }

    /**
     * Net books are record types 6, 7 and 8; null counts as not a net book.
     */
    public static boolean isNetBook(BookRecord record) {
        if (record == null) {
            return false;
        } else {
            int t = record.type;
            return isSpecialType(t);
        }
    }

    public static boolean hasPayId(BookRecord record) {
        return record != null && record.payId != 0;
    }

    /**
     * True unless the current user's entry is exactly "NO". After a completed pull stores "NO",
     * the next sync only sends ids; an empty or null user id always gives true.
     */
    public static boolean shouldRebuildUpload() {
        return AppConfig.getUserId() == null || AppConfig.getUserId().equals("") ||
                uploadedUsers == null || uploadedUsers.isEmpty()
                || !uploadedUsers.containsKey(AppConfig.getUserId())
                || !((String) uploadedUsers.get(AppConfig.getUserId())).equals("NO");
    }

    /**
     * Keyed by the user id at the time of the call.
     */
    public static void setUploadFlag(boolean flag) {
        if (uploadedUsers == null) {
            uploadedUsers = new HashMap();
        }
        uploadedUsers.put(AppConfig.getUserId(), flag ? "YSE" : "NO");
    }

    /**
     * The page number goes out as the string parameter "pn"; the response returns through
     * handleData.
     */
    private void requestUploadPage(int page) {
        NetRequest2 request = new NetRequest2(4458);
        request.put("pn", page + "");
        request.setListener(this, true);
        RequestManager.getInstance().send(request);
    }

    /**
     * Per-user config flag, false when never set.
     */
    public static boolean isUploadNetBookEnabled() {
        return ConfigManager.getInstance().getBoolean("uploadNetBook_" +
                AppConfig.getUserId(), false);
    }

    /**
     * Sends the ids of all net-book records as a comma-terminated string, e.g. "5,9,". finish ends
     * the sync when this request completes.
     */
    final void uploadBookIds() {
        String bookids = "";
        List books = BookDataManager.getInstance().getAllRecords();
        Iterator i = books.iterator();
        while (i.hasNext()) {
            BookRecord record = (BookRecord) i.next();
            if (isNetBook(record))
                bookids = bookids + record.bookId + ",";
        }
        syncRequest.put("bookids", bookids);
        syncRequest.setListener(this, true);
        syncRequest.submit();
    }

    /**
     * The synchronized method and the syncing check make a call during a running sync do nothing.
     * The shelf is collected first if empty, so later callbacks see books. A network type of -1 or
     * an empty user id reports and ends the sync at once.
     */
    public synchronized void startSync(Activity activity, boolean showTips) {
        if (!syncing) {
            this.showTips = showTips;
            this.activity = activity;
            if (getBookCount() == 0)
                refreshShelf(true);
            if (callback != null)
                callback.onStatus(0, "");
            syncing = true;
            if (DeviceUtil.getNetworkType(RequestManager.getInstance().getContext()) == -1) {
                if (showTips && activity != null && callback != null)
                    callback.onStatus(2, activity
                            .getString(R.string.net_state_no_well));
                if (callback != null)
                    callback.onStatus(1, "");
                syncing = false;
            } else if (AppConfig.getUserId().equals("")) {
                if (showTips && activity != null && callback != null)
                    callback.onStatus(2, activity
                            .getString(R.string.bookshelfbussiness_1));
                if (callback != null)
                    callback.onStatus(1, "");
                syncing = false;
            } else {
                if (showTips && activity != null && callback != null) {
                    callback.onStatus(2, activity
                            .getString(R.string.bookshelfbussiness_2));
                }
                // Order of precedence: the upload setting wins, then a needed pull, else only ids
                // are sent.
                if (isUploadNetBookEnabled()) {
                    syncState = 0;
                    uploadNetBooks();
                } else if (shouldRebuildUpload()) {
                    syncState = 1;
                    startPullSync();
                } else {
                    syncState = 2;
                    uploadBookIds();
                }
            }
        }
    }

    /**
     * Walks the records from last to first and sends the net books except type 8, each with its
     * id, formatted update time, pay id and fwi.
     */
    private synchronized void uploadNetBooks() {
        List localBooks = BookDataManager.getInstance().getAllRecords();
        JSONArray jsonArray = new JSONArray();
        int count = localBooks.size();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                BookRecord book = (BookRecord) localBooks.get(i);
                if (book != null && isNetBook(book) && book.type != 8) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("bookid", book.bookId);
                        object.put("updatetime", StringUtil.formatDate(book.updateTime));
                        if (book != null) {
                            object.put("pid", book.payId);
                            object.put("fwi", book.fwi);
                        }
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty upload still sends one placeholder entry
        if (jsonArray.length() == 0) {
            // org.json's put with a null value removes the key, so this placeholder is an empty
            // object and datas becomes "[{}]".
            JSONObject data = new JSONObject();
            try {
                data.put("bookid", null);
                data.put("updatetime", null);
                jsonArray.put(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            NetRequest2 request = new NetRequest2(4459);
            request.put("ac", 1);
            request.put("autoCloud", 0);
            request.put("datas", jsonArray.toString());
            request.setListener(new UploadListener(this), true);
            request.submit();
            int count2 = RequestManager.getInstance().getPendingCount();
            // The uploading tip is shown unless the pending count is -1.
            if (showTips && activity != null && count2 != -1 && callback != null) {
                callback.onStatus(2, activity.getString(R.string.tips_uploading));
            }
        } else {
            if (callback != null) {
                callback.onStatus(1, "");
            }
            syncing = false;
        }
    }

    /**
     * Starts the pull at page 1; without a user id the sync ends here.
     */
    private void startPullSync() {
        if (AppConfig.getUserId() != null &&
                AppConfig.getUserId().length() != 0) {
            getInstance().requestUploadPage(1);
        } else {
            if (callback != null) {
                callback.onStatus(1, "");
            }
            syncing = false;
        }
    }

    /**
     * Downloads into a per-source folder under external storage on a new DownloadThread.
     * Exceptions are printed, and a missing external path is reported only when a context and
     * callback are present.
     */
    public void downloadToSdcard(Context context, int entry_from) {
        try {
            String dir = StorageUtil.getExternalPath();
            if (dir == null && context != null && callback != null) {
                callback.onStatus(2, context
                        .getString(R.string.no_sdcard_can_not_del));
            } else {
                File downDir = getDownloadDir(dir, entry_from);
                dir = downDir.getAbsolutePath();
                DownloadThread dthread = new DownloadThread(this, downDir, dir);
                dthread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Merges remote bag items into the database. A missing update time becomes "2000-01-01
     * 01:01:01". Unknown ids are inserted as type 6, with a fallback date if parsing fails. Known
     * ids are updated only when the remote date is later; otherwise only the name and type 6 are
     * written.
     */
    public synchronized void syncBookshelf(List books) {
        Iterator i = books.iterator();
        while (i.hasNext()) {
            BookBagItem book = (BookBagItem) i.next();
            int bookid = book.getBookId();
            String updateAt = book.getUpdateTime();
            if (updateAt == null || updateAt.length() == 0)
                updateAt = "2000-01-01 01:01:01";
            Date date = StringUtil.parseDate(updateAt);
            BookRecord brecord = BookDataManager.getInstance().getRecordById(bookid);
            Date date1;
            if (brecord == null) {
                date1 = date == null ? new Date(1970, 1, 1) : date;
                BookDataManager.getInstance().insertRecord(bookid, 6, book.getName(), book.getAuthor(),
                        book.getCover(), date1, book.getPath());
            } else if (date != null && date.after(brecord.updateTime))
                BookDataManager.getInstance().updateRecord(book.getName(),
                        bookid, 6, book.getAuthor(), book.getCover(), date);
            else {
                BookDataManager.getInstance().changeType(bookid + "", book.getName(), 6);
            }
        }
    }

    /**
     * Passing false skips rebuilding shelfBooks and only notifies the callback.
     */
    public void refreshShelf(boolean collect) {
        if (collect) {
            getInstance().collectBooks(AppConfig.BOOKSHELF_SOURCE);
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public boolean hasBookId(int bookId) {
        if (shelfBooks != null) {
            Iterator i = shelfBooks.iterator();
            while (i.hasNext()) {
                BookItem book = (BookItem) i.next();
                if (book.getBookId() == bookId)
                    return true;
            }
        }
        return false;
    }

    public List getShelfBooks() {
        return shelfBooks;
    }

    public int getBookCount() {
        return shelfBooks != null ? shelfBooks.size() : 0;
    }

    public void setUploadNetBook(boolean upload) {
        ConfigManager.getInstance().putBoolean("uploadNetBook_" + AppConfig.getUserId(), upload);
    }

    public List getLocalBooks() {
        return filterLocalBooks();
    }

    /**
     * Removes net books in place from the list that getAllRecords returns. The index does not
     * advance after a removal, so the next element is checked too. Example: [net, local, net]
     * becomes [local].
     */
    private List filterLocalBooks() {
        List list = BookDataManager.getInstance().getAllRecords();
        int size = list.size();
        int i = 0;
        while (i < size) {
            BookRecord br = (BookRecord) list.get(i);
            if (isNetBook(br)) {
                list.remove(br);
                size = list.size();
                continue;
            }
            i++;
        }
        return list;
    }

    /**
     * Errors are handled the same way as a lost connection.
     */
    @Override
    public void error(NetRequest2 request) {
        notNetConnection(request);
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response != null) {
            if (response instanceof BookBagList) {
                handleBagPage(response);
            } else if (response instanceof BookUpdateList) {
                onBookUpdates((BookUpdateList) response);
            } else if (callback != null) {
                callback.onStatus(1, "下行完成");
                syncing = false;
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        int id = request.getRequestId();
        if (id == 4458) {
            if (callback != null) {
                callback.onStatus(1, "下行网络错误");
            }
            syncing = false;
        } else if (id == 4456) {
            if (callback != null) {
                callback.onStatus(1, "请求最新章节网络错误");
            }
        }
    }

    @Override
    public void finish(NetRequest2 request) {
        if (request == syncRequest) {
            if (showTips && activity != null && callback != null) {
                callback.onStatus(2, activity.getString(R.string.tips_uploaded));
            }
            if (callback != null) {
                callback.onStatus(1, "");
            }
            syncing = false;
        }
    }
}
