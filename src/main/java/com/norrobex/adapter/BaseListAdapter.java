/*
 * loadImage tags the view with its URL and shows a cached bitmap at once. Otherwise it shows the
 * default picture, queues the view and asks ImageLoader to fetch into the image cache directory,
 * with this adapter as the listener. imageLoaded then gives the bitmap to every queued view whose
 * tag still equals that URL.
 */
package com.norrobex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the store's list adapters: the context, and row images loaded by URL. A row's image
 * view shows the default picture until its image arrives; the view's tag holds the URL it waits
 * for, so a recycled row only takes the image of the item it shows now.
 */
public abstract class BaseListAdapter extends BaseAdapter implements ImageLoadListener {

	protected Context context;
	private final List<ImageView> waitingViews = new ArrayList<ImageView>();

	public void loadImage(ImageView view, int defaultResId, String url) {
		// Set before anything else, so a pending load for the row's old URL no longer matches.
		view.setTag(url);
		Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		// With an empty or null URL, the default picture stays and nothing is fetched.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A recycled view is queued only once; its tag decides which image it takes.
		if (!waitingViews.contains(view)) {
			waitingViews.add(view);
		}
		ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, url, this);
	}

	public void displayImage(ImageView view, int defaultResId, String url) {
		loadImage(view, defaultResId, url);
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		for (Iterator<ImageView> it = waitingViews.iterator(); it.hasNext();) {
			ImageView view = it.next();
			// Views that now show another URL stay in the queue.
			if (url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
				it.remove();
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
