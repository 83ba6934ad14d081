/*
 * Switches a ComicCategoryResultActivity from its loading view to its empty view when run, by
 * writing the activity's view fields directly.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicCategoryShowContentTask implements Runnable {
    final ComicCategoryResultActivity activity;

    ComicCategoryShowContentTask(ComicCategoryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

}
