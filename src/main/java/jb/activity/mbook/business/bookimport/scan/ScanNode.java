package jb.activity.mbook.business.bookimport.scan;

import java.io.File;

// A file waiting to be visited, with its depth below the scan root
public class ScanNode {
    final BookScanTask task;
    File file = null;
    int depth = 0;

    /**
     * depth counts steps from the root node, which is pushed with 0.
     */
    public ScanNode(BookScanTask bookScanTask, File file, int i) {
        this.task = bookScanTask;
        this.file = file;
        this.depth = i;
    }
}
