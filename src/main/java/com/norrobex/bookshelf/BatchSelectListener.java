/*
 * Callbacks for the shelf's batch selection: all selected, none selected, or the current count.
 */
package com.norrobex.bookshelf;

/**
 * Told how many shelf books are selected in batch mode (ScrollTracker counts them).
 */
public interface BatchSelectListener {

    /** Every book is selected. */
    void onFull();

    /** No book is selected. */
    void onEmpty();

    void onCountChanged(int count);
}
