/*
 * Loads an image into an ImageView and chooses the source from the stored mode. Mode 1 goes
 * through the login helper's avatar loading, with ImageLoadCallback as the fallback path; any
 * other mode loads straight from the url through the image cache.
 */
package jb.activity.mbook.business.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.jb.login.QqLoginHelper;

import jb.activity.mbook.util.NightModeHelper;

public class ImageLoader {

	/**
	 * 模式为1时先通过登录助手加载，加载失败时再按地址直接加载
	 */
	public static void load(ImageView imageView, String url, int defaultResourceId) {
		int modeType = NightModeHelper.getMode(imageView.getContext());
		if (modeType == 1) {
			QqLoginHelper.getInstance().loadAvatar(imageView.getContext(), new ImageLoadCallback(imageView, url, defaultResourceId));
		} else {
			loadDirect(imageView, url, defaultResourceId);
		}

	}


	static void loadDirect(ImageView imageView, String url, int defaultResourceId) {
		// A null or empty url shows the default resource instead.
		if (url == null || "".equals(url)) {
			imageView.setImageResource(defaultResourceId);
		} else {
			Bitmap newBitmap = ImageCacheProvider.getInstance().loadBitmap(AppConfig.IMAGE_CACHE_PATH, url,
					new ImageViewLoadListener(imageView));

			// When the cache returns nothing, the view is left unchanged here, and only the
			// listener passed above can set the image later.
			if (newBitmap != null) {
				imageView.setImageBitmap(newBitmap);
			}
		}
	}
}
