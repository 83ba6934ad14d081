/*
 * When run, collapses the introduction text to five lines with a trailing ellipsis and shows the
 * expand control if the text spans more than five lines; otherwise it hides that control.
 */
package jb.activity.mbook.business.comic;

import android.text.TextUtils;
import android.view.View;

class ComicIntroEllipsizeTask implements Runnable {
    final ComicIntroView view;

    ComicIntroEllipsizeTask(ComicIntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.introView.getLineCount() > 5) {
            view.introView.setMaxLines(5);
            view.introView.setEllipsize(TextUtils.TruncateAt.END);
            view.expandView.setVisibility(View.VISIBLE);
        } else {
            view.expandView.setVisibility(View.GONE);
        }
    }
}
