/*
 * Caches a chapter row's title and image views, so recycled rows skip findViewById.
 */
package jb.activity.mbook.business.comic;

import android.widget.ImageView;
import android.widget.TextView;

class ComicDirViewHolder {
    final ComicDirAdapter adapter;
    TextView chapterName;
    ImageView cover;
    ComicDirViewHolder(ComicDirAdapter adapter) {
        this.adapter = adapter;
    }
}
