/*
 * When run, copies the intro model's name, author, price, latest chapter, cover, introduction and
 * recommendations into a ComicIntroView, then hides the loading view.
 */
package jb.activity.mbook.business.comic;

import android.view.View;

class ComicIntroBindTask implements Runnable {
    final ComicIntroView view;

    ComicIntroBindTask(ComicIntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.model != null) {

            view.setComicName(view.model.getComicName());

            view.setAuthor(view.model.getAuthor());

            view.setPrice(view.model.getPrice());

            view.setLatestChapter(view.model.getLatestChapter());

            view.loadCover(view.coverView, view.model.getCover());

            view.setIntroduction(view.model.getIntroduction());

            view.recommendAdapter.setItems(view.model.getRecommendComics());
            view.recommendAdapter.notifyDataSetChanged();

        }
        view.loadingView.setVisibility(View.GONE);

        // Ellipsizing comes after setIntroduction so it works on the new text; it runs even when
        // the model is null.
        view.ellipsizeIntro();
    }
}
