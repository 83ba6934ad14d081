/*
 * Adds each BookRecord of the given list to BookDataManager in list order, on its own thread, so
 * importSelected does not wait for the writes. The add runs in the loop's update step, right after
 * each record is read.
 */
package jb.activity.mbook.business.bookimport.activity;

import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;

import java.util.ArrayList;
import java.util.Iterator;

class SaveBooksThread extends Thread {

    private final ArrayList books;
    final ScanAndResultActivity activity;
    SaveBooksThread(ScanAndResultActivity scanAndResultActivity, ArrayList list) {
        super();
        this.activity = scanAndResultActivity;
        this.books = list;
    }

    @Override
    public void run() {
        BookRecord record = null;
        for (Iterator i = books.iterator(); i.hasNext(); BookDataManager.getInstance().addRecord(record)) {
            record = (BookRecord) i.next();
        }
    }
}
