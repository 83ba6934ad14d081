/*
 * Switches a ComicDirView from its loading view to its content view when run, by writing the
 * view's fields directly.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicDirShowListTask implements Runnable {

    final ComicDirView view;

    ComicDirShowListTask(ComicDirView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadingView.setVisibility(View.GONE);
        view.contentView.setVisibility(View.VISIBLE);
    }
}
