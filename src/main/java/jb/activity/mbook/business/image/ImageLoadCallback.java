/*
 * Connects the login helper's load callback to an ImageView. A Bitmap result is shown directly,
 * while an error or any non-Bitmap result falls back to ImageLoader.loadDirect with the same url
 * and default resource.
 */
package jb.activity.mbook.business.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jb.login.LoadCallback;
import com.jb.login.LoadError;

class ImageLoadCallback implements LoadCallback {
    private final ImageView imageView;
    private final String url;
    /**
     * Default image resource, which loadDirect uses only when url is null or empty.
     */
    private final int resId;

    ImageLoadCallback(ImageView imageView, String url, int resId) {
        this.imageView = imageView;
        this.url = url;
        this.resId = resId;
    }

    @Override
    public void onError(LoadError loadError) {
        ImageLoader.loadDirect(imageView, url, resId);
    }

    @Override
    public void onSuccess(Object obj) {
        if(obj!=null && (obj instanceof Bitmap)){
            Bitmap newBitmap = (Bitmap) obj;
            imageView.setImageBitmap(newBitmap);
        }else{
            ImageLoader.loadDirect(imageView, url, resId);
        }
    }
}
