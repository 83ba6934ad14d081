/*
 * When run, asks the pager for a further page while curPage is below totalPage, hides the loading
 * view, and rebinds the directory adapter to the model's current chapter list.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicDirRefreshTask implements Runnable {
    final ComicDirView view;

    ComicDirRefreshTask(ComicDirView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.curPage < view.totalPage) {
            view.pager.loadPage(1);
        }
        view.loadingView.setVisibility(View.GONE);
        view.adapter.setItems(view.model.getChapters());
        view.adapter.notifyDataSetChanged();
    }
}
