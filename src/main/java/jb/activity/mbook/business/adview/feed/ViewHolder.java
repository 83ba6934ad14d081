/*
 * Caches the image and text views of one inflated ad row, so AdAdapter.getView need not look them
 * up again when the row is reused.
 */
package jb.activity.mbook.business.adview.feed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AdAdapter adapter;
    ImageView imageView;
    TextView description;

    ViewHolder(AdAdapter adapter){
        this.adapter=adapter;
    }
}
