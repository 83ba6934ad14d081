/*
 * When run, reveals the latest-chapter row of a ComicDirView, labels it with the model's latest
 * chapter title, and refreshes the directory list; the model must hold a latest chapter, or
 * getTitle is called on null.
 */
package jb.activity.mbook.business.comic;

import android.view.View;
import android.widget.TextView;

import com.chick.read.R;

class ComicDirShowLatestTask implements Runnable {
    final ComicDirView view;

    ComicDirShowLatestTask(ComicDirView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.latestView.setVisibility(View.VISIBLE);
        TextView chapterName = (TextView) view.latestView.findViewById(R.id.chaptername);
        chapterName.setText("最新更新 : " + view.model.getLatestChapter().getTitle());
        view.adapter.notifyDataSetChanged();
    }
}
