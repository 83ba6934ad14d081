/*
 * Walks storage depth-first from one root, using an explicit stack of ScanNodes that carry their
 * depth, and collects files as BookItems tagged with shelf membership and age. A file is kept when
 * its extension is in a caller-given list and its format number is accepted. doInBackground runs
 * scanBooks, which seeds the root at depth 0 and hands off to walkDirectories until the stack
 * empties or stop() clears the running flag. Shelf records are read once in the constructor, so
 * later shelf changes are not seen.
 */
package jb.activity.mbook.business.bookimport.scan;

import android.os.AsyncTask;
import android.os.Build;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;
import com.jb.epub.Book;
import jb.activity.mbook.business.bookimport.BookItem;
import jb.activity.mbook.business.bookimport.StorageUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class BookScanTask extends AsyncTask {
    private String rootPath = "";
    private boolean running = true;
    private List shelfBooks = null;
    private ArrayList results = null;
    private int existingCount = 0;
    private String[] extensions = null;
    private long minSize = 0;
    private long scannedCount = 0;
    private long reserved = 0;
    private long txtCount = 0;
    private long epubCount = 0;
    private long umdCount = 0;
    private int maxDepth = 10;
    private Stack pending = new Stack();

    public BookScanTask(ArrayList arrayList, long j) {
        this.rootPath = StorageUtil.getStoragePath();
        // On API levels above 21 the external path replaces the storage path as the scan root.
        if (Build.VERSION.SDK_INT > 21) {
            this.rootPath = StorageUtil.getExternalPath();
        }
        this.shelfBooks = CloudSyncManager.getInstance().getLocalBooks();
        this.results = new ArrayList();
        this.extensions = (String[]) arrayList.toArray(new String[arrayList.size()]);
        this.minSize = j;
    }

    /**
     * Returns an item for the first listed extension that equals the text after the last dot,
     * ignoring case, and whose format number passes isSupportedType; otherwise it returns null.
     * The extension counter grows even when the format is then rejected. The reset to null runs
     * only when no item was built, because the break skips it.
     */
    private BookItem createBookItem(File file) {
        BookItem bookItem = null;
        String path = file.getPath();
        for (String extension : this.extensions) {
            if (path.substring(path.lastIndexOf(".") + 1).equalsIgnoreCase(extension)) {
                countByExtension(path);
                String name = file.getName();
                int formatFromFileName = Book.formatFromFileName(name);
                if (isSupportedType(formatFromFileName)) {
                    bookItem = new BookItem(name.substring(0, name.lastIndexOf(".")), path, formatModifiedTime(file), formatFromFileName, getFileSize(file), isOnShelf(path));
                    bookItem.setRecencyLevel(getRecencyLevel(formatModifiedTime(file)));
                    break;
                }
            }
            bookItem = null;
        }
        return bookItem;
    }

    private String formatModifiedTime(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
    }

    private long getFileSize(File file) {
        return (!file.exists() || !file.isFile()) ? 0 : file.length();
    }

    private void countByExtension(String str) {
        if (str.substring(str.lastIndexOf(".") + 1).equalsIgnoreCase("txt")) {
            this.txtCount++;
        } else if (str.substring(str.lastIndexOf(".") + 1).equalsIgnoreCase("epub")) {
            this.epubCount++;
        } else if (str.substring(str.lastIndexOf(".") + 1).equalsIgnoreCase("umd")) {
            this.umdCount++;
        }
    }

    /**
     * The flag is checked before each pop, so stop() takes effect at the next node; because the
     * stack is last-in first-out, the last child pushed is visited first.
     */
    private void walkDirectories() {
        while (true) {
            if (!this.running || this.pending.size() <= 0) {
                break;
            }
            ScanNode scanNode = (ScanNode) this.pending.pop();
            File file = scanNode.file;
            // Only directories above the depth limit are expanded; anything else, including a
            // directory at depth 10 or more, goes down the file branch.
            if (file.isDirectory() && scanNode.depth < this.maxDepth) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length != 0) {
                    for (File file2 : listFiles) {
                        String substring = file2.getPath().substring(file2.getPath().lastIndexOf("/") + 1);
                        // Names starting with a dot, and entries named proc or emulated in any
                        // case, are never queued.
                        if (!substring.startsWith(".") && !substring.equalsIgnoreCase("proc") && !substring.equalsIgnoreCase("emulated")) {
                            this.pending.push(new ScanNode(this, file2, scanNode.depth + 1));
                        }
                    }
                }
            } else {
                this.scannedCount++;
                // files below the size limit are skipped without a progress update
                if (file.length() < this.minSize) {
                    continue;
                }
                BookItem createBookItem = createBookItem(file);
                // Duplicates are judged by BookItem equality.
                if (createBookItem != null && !this.results.contains(createBookItem)) {
                    this.results.add(createBookItem);
                }
            }
            // Sent once for each popped node that is not skipped for size, directories included.
            publishProgress(new Integer[]{10});
        }
    }

    /**
     * The list is cleared and reused, so a reference taken from getResults() sees the new run; the
     * string arguments are not used.
     */
    protected ArrayList scanBooks(String... strArr) {
        this.results.clear();
        this.pending.push(new ScanNode(this, new File(this.rootPath), 0));
        walkDirectories();
        return this.results;
    }

    public void stop() {
        this.running = false;
    }

    public boolean isSupportedType(int i) {
        return i == 2 || i == 1 || i == 3;
    }

    /**
     * Each exact-path match adds one to existingCount; createBookItem calls this before the
     * duplicate check, so a duplicate that is later dropped still counts.
     */
    public boolean isOnShelf(String str) {
        for (BookRecord bookRecord : (List<BookRecord>) this.shelfBooks) {
            if (bookRecord.path.equals(str)) {
                this.existingCount++;
                return true;
            }
        }
        return false;
    }

    // 0: less than a day old or unparseable, 1: up to a week, 2: up to a month, 3: older
    public int getRecencyLevel(String str) {
        // Both times are cut to whole seconds by the same pattern, and truncating division by one
        // day's milliseconds gives whole days. So 36 hours gives level 1, 8 days gives level 2 and
        // 31 days gives level 3, while a future time gives a negative count and level 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        int i = 3;
        long j2;
        try {
            j2 = (simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime() - simpleDateFormat.parse(str).getTime()) / 86400000;
        } catch (ParseException e) {
            e.printStackTrace();
            j2 = 0;
        }
        if (j2 < 1) {
            i = 0;
        } else if (j2 <= 7) {
            i = 1;
        } else if (j2 <= 30) {
            i = 2;
        }
        return i;
    }

    public ArrayList getResults() {
        return this.results;
    }

    public boolean isRunning() {
        return this.running;
    }

    public int getExistingCount() {
        return this.existingCount;
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return scanBooks((String[]) objArr);
    }

    public long getScannedCount() {
        return this.scannedCount;
    }

    public long getTxtCount() {
        return this.txtCount;
    }

    public long getEpubCount() {
        return this.epubCount;
    }

    public long getUmdCount() {
        return this.umdCount;
    }
}
