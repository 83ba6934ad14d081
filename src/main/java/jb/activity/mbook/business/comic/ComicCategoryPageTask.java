/*
 * Appends one parsed page to the activity's shared item list, then picks the next task by whether
 * that list is still empty after the append. It is meant to be posted to the UI thread, and it
 * runs both follow-up tasks inline rather than posting them.
 */
package jb.activity.mbook.business.comic;

import java.util.ArrayList;

/**
 * Adds one page of comics to the list, or says the category has none.
 */
class ComicCategoryPageTask implements Runnable {
    final ComicCategoryResultActivity activity;
    private final ArrayList page;

    ComicCategoryPageTask(ComicCategoryResultActivity activity, ArrayList page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        activity.items.addAll(page);
        if (activity.items.isEmpty()) {
            new ComicCategoryShowContentTask(activity).run();
        } else {
            new ComicCategoryUpdateTask(activity).run();
        }
    }
}
