/*
 * Applies one received page on the UI thread: it records the server's paging counters, appends the
 * books, refreshes the list and reports success to the page.
 */
package com.norrobex.annunciation;

import com.norrobex.protocol.response.BookList;

class ApplyDataTask implements Runnable {
    final AnnunciationPage page;
    private final BookList bookList;

    ApplyDataTask(AnnunciationPage page, BookList bookList) {
        this.page = page;
        this.bookList = bookList;
    }

    @Override
    public void run() {
        this.page.totalPage = this.bookList.getTotalPage();
        this.page.currentPage = this.bookList.getCurrentPage();
        // request the following page next time while more remain
        if (this.page.currentPage < this.page.totalPage) {
            // Example: page 2 of 5 sets nextPage to 3, while page 5 of 5 leaves nextPage at its
            // old value.
            this.page.nextPage = this.page.currentPage + 1;
        }
        this.page.adapter.addBooks(this.bookList);
        this.page.adapter.notifyDataSetChanged();
        this.page.onLoadSuccess();
    }
}
