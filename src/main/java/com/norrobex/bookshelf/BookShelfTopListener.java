/*
 * Header button callbacks of the shelf: slide menu, onGoToBcClick, and the batch bar's back and
 * select-all.
 */
package com.norrobex.bookshelf;

/**
 * Clicks of the shelf's header (BookShelfTopView).
 */
public interface BookShelfTopListener {

    void onSlideMenuClick();

    void onGoToBcClick();

    /** Back on the batch bar: leave batch mode. */
    void onBatchBackClick();

    void onBatchSelectAllClick();
}
