/*
 * Moves books, last-read positions and bookmarks from legacy tables into the current store. Books
 * are inserted first, and an old-to-new id map is built. Last-read entries and bookmarks are then
 * re-keyed through that map, and entries whose book was not migrated are dropped. For database
 * versions up to 37, last-read positions are also adjusted by book type. The three legacy tables
 * are dropped whether the migration succeeds or fails.
 */
package com.norrobex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.legacy.LegacyBookmark;
import com.norrobex.database.legacy.LegacyDbHelper;
import com.jb.epub.Book;
import com.jb.epub.BookCache;
import com.jb.epub.UmdBook;
import com.jb.book.parser.record.LastRead;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Imports books, last-read positions and bookmarks from the legacy tables
 * and drops those tables afterwards.
 */
public class LegacyDataImporter {
    /**
     * Static, so it is shared across instances. Once it is true, later calls skip migration but
     * still invoke the callback.
     */
    public static boolean isImporting = false;

    public void startImport(Context context, ImportCallback callback) {
        if (!isImporting) {
            isImporting = true;
            LegacyDbHelper helper = LegacyDbHelper.getInstance(context);
            if (helper.tableExists(LegacyDbHelper.database, "books")) {
                migrateLegacyData(context);
            }
        }
        // Runs synchronously after any migration, and also when the import was skipped or the
        // legacy tables were absent.
        if (callback != null) {
            callback.onImportComplete();
        }
    }

    private void migrateLegacyData(Context context) {
        try {
            int dbVer = readDbVersion(context);
            // The version is read first because the book reader and the position rules below
            // depend on it.
            List oldBooks = LegacyDbHelper.getInstance(context).readBooks(dbVer);
            Map bookIdMap = new HashMap();
            Map oldBookMap = new HashMap();
            BookDataManager dataMgr = BookDataManager.getInstance();
            // Last reads and bookmarks are processed only when at least one book was found, since
            // the id map would otherwise be empty.
            if (oldBooks.size() != 0) {
                Iterator bookIter = oldBooks.iterator();
                while (bookIter.hasNext()) {
                    BookRecord book = (BookRecord) bookIter.next();
                    long newId = dataMgr.insertBook(book);
                    // Maps old book id to new id, narrowed to int, so later entries can be
                    // re-keyed to the new rows.
                    bookIdMap.put(book.id, Integer.valueOf((int) newId));
                    oldBookMap.put(book.id, book);
                }
                List lastReads = LegacyDbHelper.getInstance(context).readLastReads();
                if (lastReads.size() != 0) {
                    Iterator readIter = lastReads.iterator();
                    while (readIter.hasNext()) {
                        LastRead lastRead = (LastRead) readIter.next();
                        Integer newBookId = (Integer) bookIdMap.get(lastRead.bookId);
                        if (newBookId != null) {
                            BookRecord oldBook = (BookRecord) oldBookMap.get(lastRead.bookId);
                            if (oldBook != null && dbVer <= 37) {
                                // For types 2 and 3, progress is recomputed from the loaded book.
                                // If the book cannot be loaded, the entry is skipped and not
                                // inserted.
                                if (oldBook.type == 2 || oldBook.type == 3) {
                                    Book bb = BookCache.getInstance().getBook(oldBook.id, oldBook.type, oldBook.path);
                                    if (bb == null) {
                                        continue;
                                    }
                                    lastRead.progress = bb.progressOf(lastRead.chapter, lastRead.offset);
                                    if (oldBook.type == 3) {
                                        UmdBook umdbk = (UmdBook) bb;
                                        // Content type 1 marks chapter and position as -1. Content
                                        // type 2 resets position and offset to 0 and stores status
                                        // 0 if it was not already 0.
                                        if (umdbk.contentType == 1) {
                                            lastRead.chapter = -1;
                                            lastRead.position = -1;
                                        } else if (umdbk.contentType == 2) {
                                            lastRead.position = 0;
                                            lastRead.offset = 0;
                                            if (oldBook.status != 0) {
                                                oldBook.status = 0;
                                                dataMgr.updateBookStatus(newBookId.intValue(), oldBook.key, 0);
                                            }
                                        }
                                    }
                                } else if (oldBook.type == 1 && (lastRead.position == -1)) {
                                    lastRead.position = 0;
                                    if (oldBook.status == -1) {
                                        oldBook.status = 0;
                                        dataMgr.updateBookStatus(newBookId.intValue(), oldBook.key, 0);
                                    }
                                }
                            }
                            // The entry is rewritten to the new book id only after all
                            // adjustments, just before it is inserted.
                            lastRead.bookId = newBookId;
                            dataMgr.insertLastRead(lastRead);
                        }
                    }
                }
                List bookMarks = LegacyDbHelper.getInstance(context).readBookmarks();
                if (bookMarks.size() != 0) {
                    Iterator markIter = bookMarks.iterator();
                    while (markIter.hasNext()) {
                        LegacyBookmark bookMark = (LegacyBookmark) markIter.next();
                        Integer newBookId = (Integer) bookIdMap.get(bookMark.bookId);
                        if (newBookId != null) {
                            dataMgr.insertBookmark(newBookId.intValue(), bookMark.mark);
                        }
                    }
                }
                // Set only after a non-empty book migration gets through without an exception.
                CloudSyncManager.getInstance().setUploadNetBook(true);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller still sees completion.
            e.printStackTrace();
        } finally {
            // Runs in finally, so the legacy data is removed even after a partial or failed
            // migration and will not be imported again.
            LegacyDbHelper.getInstance(context).dropTable("books");
            LegacyDbHelper.getInstance(context).dropTable("lastreads");
            LegacyDbHelper.getInstance(context).dropTable("bookmarks");
        }
    }

    private int readDbVersion(Context context) {
        // Mode 0 opens the database privately; getVersion returns its stored user version, and the
        // database is closed before returning.
        SQLiteDatabase db = context.openOrCreateDatabase("NORROBEX", 0, null);
        int version = db.getVersion();
        db.close();
        return version;
    }
}
