/*
 * Expands a list of BookItems into books: items of type -1 are treated as folders and searched
 * recursively, and all other items are copied into the results unchanged. The recursive search
 * skips hidden names and entries named sdcard0 or legacy. It keeps files ending in txt, epub or
 * umd whose format number is accepted, and marks shelf membership from a snapshot read in the
 * constructor. Progress is published on directory entry at most every 100 ms, and stop() makes
 * further directory visits return at once.
 */
package jb.activity.mbook.business.bookimport.scan;

import android.os.AsyncTask;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;
import com.jb.epub.Book;
import jb.activity.mbook.business.bookimport.BookItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ListScanTask extends AsyncTask {
    private String rootPath = "";
    private boolean running = true;
    private ArrayList inputItems = null;
    private List shelfBooks = null;
    private ArrayList results = null;
    private int existingCount = 0;
    private long lastProgressTime = 0;
    private String[] extensions = null;
    private long minSize = 0;
    private long scannedCount = 0;
    private long reserved = 0;
    private long txtCount = 0;
    private long epubCount = 0;
    private long umdCount = 0;

    public ListScanTask(ArrayList arrayList) {
        this.shelfBooks = CloudSyncManager.getInstance().getLocalBooks();
        this.results = new ArrayList();
        this.inputItems = arrayList;
        // The extensions are fixed and the minimum size is 0, so the size check in scanFolder
        // passes every file.
        this.extensions = new String[]{"txt", "epub", "umd"};
        this.minSize = 0;
    }

    /**
     * Uses the same matching as the book scan: the first listed extension that equals the text
     * after the last dot, ignoring case, with a format number of 1 to 3. The extension counter is
     * bumped even when the format is rejected.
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
     * Recursive, with no depth limit. The running flag is read only on entry, so after stop() the
     * loop in progress finishes its files while each deeper call returns at once.
     */
    private void scanFolder(String str) {
        if (this.running) {
            // With lastProgressTime set at the start, folders entered at 50 ms and 120 ms give one
            // update, at 120 ms, and the next update can come only after 220 ms.
            if (System.currentTimeMillis() - this.lastProgressTime > 100) {
                this.lastProgressTime = System.currentTimeMillis();
                publishProgress(new Integer[]{15});
            }
            File[] listFiles = new File(str).listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    String substring = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    if (!substring.equalsIgnoreCase("sdcard0") && !substring.equalsIgnoreCase("legacy") && !substring.startsWith(".")) {
                        if (file.isDirectory()) {
                            scanFolder(file.getPath());
                        } else {
                            this.scannedCount++;
                            if (file.length() >= this.minSize) {
                                BookItem createBookItem = createBookItem(file);
                                // Scanned files are checked by BookItem equality against
                                // everything already collected, including pass-through items added
                                // earlier.
                                if (createBookItem != null && !this.results.contains(createBookItem)) {
                                    this.results.add(createBookItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected ArrayList processInputs(String... strArr) {
        // The list is cleared and reused rather than replaced, so a reference from getResults()
        // sees this run.
        this.results.clear();
        this.lastProgressTime = System.currentTimeMillis();
        Iterator it = this.inputItems.iterator();
        while (it.hasNext()) {
            BookItem bookItem = (BookItem) it.next();
            // type -1 marks a folder, which is scanned for books
            if (bookItem.getType() == -1) {
                scanFolder(bookItem.getPath());
            } else {
                // Pass-through items skip the duplicate and shelf checks, so they do not add to
                // existingCount, and an item listed twice appears twice.
                this.results.add(bookItem);
            }
        }
        scanFolder(this.rootPath);
        return this.results;
    }

    public void stop() {
        this.running = false;
    }

    public boolean isSupportedType(int i) {
        return i == 2 || i == 1 || i == 3;
    }

    /**
     * Linear match by exact path; each hit adds to existingCount, which therefore counts scanned
     * files found on the shelf.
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
        // Both times are cut to whole seconds before subtracting, and whole days come from
        // truncating division. So 36 hours gives level 1 and 8 days gives level 2, while a future
        // time gives a negative count and level 0.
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

    @Override
    protected Object doInBackground(Object... objArr) {
        return processInputs((String[]) objArr);
    }
}
