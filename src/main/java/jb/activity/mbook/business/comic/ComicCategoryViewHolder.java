/*
 * Caches the four child views of one category result row, so getView can skip findViewById on
 * recycled rows.
 */
package jb.activity.mbook.business.comic;

import android.widget.ImageView;
import android.widget.TextView;

class ComicCategoryViewHolder {
    final ComicCategoryResultAdapter adapter;

    ImageView cover;
    TextView name;
    TextView author;
    TextView introduction;
    ComicCategoryViewHolder(ComicCategoryResultAdapter adapter) {
        this.adapter = adapter;
    }
}
