/*
 * Caches one gallery cell's ImageView; GalleryHeaderAdapter stores it as the cell's view tag for
 * reuse.
 */
package com.norrobex.view;

import android.widget.ImageView;

public class GalleryViewHolder
{
    public ImageView mImageView;

    public GalleryViewHolder(GalleryHeaderAdapter galleryHeaderAdapter) {
        this.mAdapter = galleryHeaderAdapter;
    }

    final GalleryHeaderAdapter mAdapter;
}
