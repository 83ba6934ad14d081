/*
 * Lists a single folder without descending and turns each child into a BookItem. Subfolders get
 * type -1, with their child count in place of a size, and files are kept only when
 * FileTypes.detectType yields a type that isSupportedType accepts. doInBackground calls
 * collectBooks, which starts a fresh results list and runs scanFolder on the path given to the
 * constructor. Shelf records for isOnShelf are read once at construction.
 */
package jb.activity.mbook.business.bookimport.scan;

import android.os.AsyncTask;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;
import com.norrobex.util.Logger;
import com.jb.file.FileTypes;
import jb.activity.mbook.business.bookimport.BookItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FolderScanTask extends AsyncTask {
    private String rootPath = "";
    private boolean running = true;
    private int existingCount = 0;
    private List shelfBooks = null;
    private ArrayList results = null;

    public FolderScanTask(String str) {
        this.rootPath = str;
        this.shelfBooks = CloudSyncManager.getInstance().getLocalBooks();
    }

    private String formatModifiedTime(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
    }

    private long getFileSize(File file) {
        return (!file.exists() || !file.isFile()) ? 0 : file.length();
    }

    private void scanFolder(String str) {
        // Nothing is listed when the running flag is false; it is checked once, before the
        // listing.
        if (this.running) {
            File[] listFiles = new File(str).listFiles();
            // An unreadable path or an empty folder leaves the results empty.
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    String substring = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                    Logger.debug("ScanFile", "childPath : " + substring);
                    if (file.isDirectory()) {
                        // Type -1 is what ListScanTask uses to pick out folders that it scans
                        // recursively.
                        this.results.add(new BookItem(file.getName(), file.getPath(), formatModifiedTime(file), -1, file.listFiles() != null ? file.listFiles().length : 0));
                    } else {
                        int detectType = FileTypes.detectType(file.getName());
                        if (isSupportedType(detectType)) {
                            String name = file.getName();
                            // Hidden names are not filtered here, and the title drops only the
                            // last extension.
                            this.results.add(new BookItem(name.substring(0, name.lastIndexOf(".")), file.getPath(), formatModifiedTime(file), detectType, getFileSize(file), isOnShelf(file.getPath())));
                        }
                    }
                }
            }
        }
    }

    public int getExistingCount() {
        return this.existingCount;
    }

    protected ArrayList collectBooks(String... strArr) {
        this.results = new ArrayList();
        scanFolder(this.rootPath);
        return this.results;
    }

    public boolean isSupportedType(int i) {
        return i == 2 || i == 1 || i == 3;
    }

    /**
     * Each match by exact path adds one to existingCount, so the count equals the number of
     * supported files in this folder that are already on the shelf.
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

    @Override
    protected Object doInBackground(Object... objArr) {
        return collectBooks((String[]) objArr);
    }
}
