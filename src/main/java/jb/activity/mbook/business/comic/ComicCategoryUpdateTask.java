/*
 * When run, hands the activity's current item list to its adapter and refreshes the list. It then
 * hides the loading view and asks the pager for another page while curPage is below totalPage.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicCategoryUpdateTask implements Runnable {

    final ComicCategoryResultActivity activity;

    ComicCategoryUpdateTask(ComicCategoryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setItems(activity.items);
        activity.adapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.GONE);
        if (activity.curPage < activity.totalPage) {
            activity.pager.loadPage(1);
        }
    }
}
