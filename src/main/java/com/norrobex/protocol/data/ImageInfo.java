/*
 * Adds a second, smaller URL to an ImageElement, which holds the full-size source. The constructor
 * falls back to the full-size URL when no small one is given. getIconUrl and the density choice in
 * getUrl(Context) therefore get an empty small URL only when src itself is empty.
 */
package com.norrobex.protocol.data;

import android.content.Context;
import android.text.TextUtils;

import com.norrobex.protocol.image.ImageElement;

/**
 * 图片信息: an image of a model (book cover, topic picture, recommendation picture) with its URLs.
 * src is the full-size image, mid the smaller one (the same URL when the data has only one).
 */
public class ImageInfo extends ImageElement {

	public ImageInfo(String id, String src, String mid) {
		super(id, src, 1);
		// TextUtils.isEmpty treats both null and "" as empty. For example, ImageInfo("7", "a.jpg",
		// null) gets mid "a.jpg".
		this.mid = TextUtils.isEmpty(mid) ? src : mid;
	}

	private final String mid;

	public String getUrl() {
		return getImageSrc();
	}

	public String getSrc() {
		return getImageSrc();
	}

	/** The small image, for icons and list thumbnails. */
	public String getIconUrl() {
		return mid;
	}

	/** The full-size image on high-density screens, the small one elsewhere. */
	public String getUrl(Context context) {
		// 240 dpi is Android's high-density bucket. A null context or a 160 dpi screen takes the
		// small image, while a 320 dpi screen gets the full-size one.
		if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 240) {
			return getImageSrc();
		}
		return mid;
	}
}
