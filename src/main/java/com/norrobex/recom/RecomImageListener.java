/*
 * Sets an image view's picture from ImageLoader's memory cache, or shows a default and loads the
 * picture for later. The URL kept as the view's tag is how a late download knows whether the view
 * still wants it.
 */
package com.norrobex.recom;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

/**
 * Puts a recommended entry's picture on its image view: at once when it is in memory, else the
 * default picture until the download comes. A view that shows another entry by then (a reused row)
 * keeps its own picture.
 */
public class RecomImageListener implements ImageLoadListener {

	private final ImageView view;

	private RecomImageListener(ImageView view) {
		this.view = view;
	}

	public static void show(ImageView view, String url, int defaultResId) {
		// Tagged first, so a download started earlier for this view sees a different tag and
		// leaves the view alone.
		view.setTag(url);
		Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		ImageLoader.getInstance().loadImage(AppConfig.IMAGE_CACHE_PATH, url, new RecomImageListener(view), true);
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null && url != null && url.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
