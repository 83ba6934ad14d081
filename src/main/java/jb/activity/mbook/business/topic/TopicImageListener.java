/*
 * Image callback that sets a bitmap only if the view's tag still equals the delivered URL. That
 * way a recycled row now bound to another URL is not overwritten by an older download.
 */
package jb.activity.mbook.business.topic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageUtil;

/**
 * Puts a downloaded picture into its view, unless the view was since bound to another URL (its tag).
 */
class TopicImageListener implements ImageLoadListener {
	private final ImageView view;

	TopicImageListener(ImageView view) {
		this.view = view;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// A null bitmap, such as from a failed load, leaves the view as it is.
		if (bitmap != null && url != null && url.equals(view.getTag())) {
			ImageUtil.setBitmap(view, bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
