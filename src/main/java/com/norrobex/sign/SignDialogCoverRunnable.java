/*
 * Shows a book cover in the tips dialog on the UI thread. A cached bitmap is shown at once;
 * otherwise a default cover is shown while the image loads.
 */
package com.norrobex.sign;

import android.graphics.Bitmap;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoader;

class SignDialogCoverRunnable implements Runnable
{
	final SignTipsDialog dialog;
	private final Bitmap bitmap;
	private final ImageLoader imageLoader;
	private final String url;
	
	SignDialogCoverRunnable(SignTipsDialog dialog, Bitmap bitmap, ImageLoader imageLoader, String url)
	{
		this.dialog = dialog;
		this.bitmap = bitmap;
		this.imageLoader = imageLoader;
		this.url = url;
	}
	
	@Override
	public void run()
	{
		if (bitmap != null)
		{
			dialog.coverView.setImageBitmap(bitmap);
		}
		else
		{
			dialog.coverView.setImageResource(R.drawable.ic_bookcover_default_skin_02);
			// With the dialog as listener, its imageLoaded callback receives the result and posts
			// the bitmap into coverView.
			imageLoader.loadImage(AppConfig.imageCacheDir, url, dialog, true);
		}
	}
}
