/*
 * Caches a recommendation row's cover, name and latest chapter views, so recycled rows skip
 * findViewById.
 */
package jb.activity.mbook.business.comic;

import android.widget.ImageView;
import android.widget.TextView;

class ComicRecommendViewHolder {
    final ComicRecommendAdapter adapter;
    ImageView cover;
    TextView name;
    TextView latestChapter;

    ComicRecommendViewHolder(ComicRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
