/*
 * Runs off the UI thread and copies a book's cached chapter files into an export folder. Each file
 * in the cache's "c" folder is copied under its own name plus ".txt". The sync callback then gets
 * a tip naming where they went, or saying nothing was copied.
 */
package com.norrobex.bookshelf;

import com.chick.read.R;
import com.norrobex.util.EnvUtil;
import com.jb.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the downloaded chapters of the book named by downDir (its folder name is the book id)
 * from the chapter cache into downDir, one "<chapterId>.txt" per chapter, then tells the sync
 * callback where they are.
 */
class DownloadThread extends Thread {

    final CloudSyncManager manager;
    private final File downDir;
    private final String dir;

    DownloadThread(CloudSyncManager manager, File downDir, String dir) {
        this.manager = manager;
        this.downDir = downDir;
        this.dir = dir;
    }

    @Override
    public void run() {
        // The cache folder comes from downDir's name, e.g. a downDir named 2041 reads the 2041/c/
        // folder under the storage root and book root.
        File cache = new File(EnvUtil.getStorageRoot() + StoragePaths.getBookRoot() + downDir.getName() + "/c/");
        // listFiles gives null when the folder is missing, which ends with zero copied and the
        // "none" tip.
        File[] chapters = cache.listFiles();
        int copied = 0;
        if (chapters != null) {
            for (File chapter : chapters) {
                try {
                    copy(chapter, new File(downDir, chapter.getName() + ".txt"));
                    copied++;
                } catch (IOException e) {
                    // A chapter that fails to copy is skipped and the rest are still copied.
                    e.printStackTrace();
                }
            }
        }
        if (manager.callback != null && manager.activity != null) {
            // The done text is followed by dir; with no callback or no activity nothing is
            // reported.
            manager.callback.onStatus(2, copied > 0
                    ? manager.activity.getString(R.string.bookshelf_download_to_sdcard_done) + dir
                    : manager.activity.getString(R.string.bookshelf_download_to_sdcard_none));
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Each pass writes only the n bytes just read, and the loop stops when read returns -1
            // at the end of the file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            // Both streams are closed even when a read or write fails.
            in.close();
            out.close();
        }
    }
}
