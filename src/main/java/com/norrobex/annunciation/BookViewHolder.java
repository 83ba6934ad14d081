/*
 * Caches one row's subviews. They are found once when getView inflates the row, and the holder is
 * stored in the row's tag for reuse.
 */
package com.norrobex.annunciation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BookViewHolder {
    final BookListAdapter adapter;
    ImageView cover;
    TextView rank;
    TextView name;
    TextView author;
    TextView type;
    TextView detail;
    View freeIcon;
    View specialIcon;
    View htmlIcon;

    BookViewHolder(BookListAdapter adapter) {
        this.adapter = adapter;
    }
}
