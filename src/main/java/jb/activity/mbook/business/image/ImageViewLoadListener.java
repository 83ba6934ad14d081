/*
 * Image-cache listener that puts each delivered bitmap into one ImageView and reports that it is
 * not recycled.
 */
package jb.activity.mbook.business.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.util.ImageLoadListener;

class ImageViewLoadListener implements ImageLoadListener {
    private final ImageView imageView;

    ImageViewLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(final Bitmap bitmap, String imgPath) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
