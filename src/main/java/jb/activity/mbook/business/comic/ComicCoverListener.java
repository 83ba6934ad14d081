/*
 * Image-loader callback that puts a cover bitmap into the one ImageView it was built for. A null
 * bitmap leaves the view as it is.
 */
package jb.activity.mbook.business.comic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageUtil;

/**
 * Puts a downloaded cover into its view.
 */
class ComicCoverListener implements ImageLoadListener {
    private final ImageView view;

    ComicCoverListener(ImageView view) {
        this.view = view;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null) {
            ImageUtil.setBitmap(view, bitmap);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
