/*
 * Swaps a loading view for a retry view. The loaders' load methods hide the retry view again
 * before each new request.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

/**
 * The first page did not come: the loading view gives way to the retry view.
 */
class ComicLoadFailTask implements Runnable {
    private final View loadingView;
    private final View netFailView;

    ComicLoadFailTask(View loadingView, View netFailView) {
        this.loadingView = loadingView;
        this.netFailView = netFailView;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.GONE);
        netFailView.setVisibility(View.VISIBLE);
    }
}
