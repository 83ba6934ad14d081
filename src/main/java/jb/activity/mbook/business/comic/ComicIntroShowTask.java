/*
 * Switches a ComicIntroView from its loading view to its content view when run, by writing the
 * view's fields directly.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicIntroShowTask implements Runnable {
    final ComicIntroView view;

    ComicIntroShowTask(ComicIntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadingView.setVisibility(View.GONE);
        view.contentView.setVisibility(View.VISIBLE);
    }
}
