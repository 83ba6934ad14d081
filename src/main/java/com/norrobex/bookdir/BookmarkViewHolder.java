/*
 * Caches one bookmark row's views so recycled rows are rebound without repeated findViewById
 * lookups.
 */
package com.norrobex.bookdir;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BookmarkViewHolder {
    BookmarkViewHolder(BookmarkAdapter adapter){
        this.adapter = adapter;
    }
    final BookmarkAdapter adapter;
    LinearLayout container;
    TextView timeView;
    TextView infoView;
    ImageView checkView;
}
