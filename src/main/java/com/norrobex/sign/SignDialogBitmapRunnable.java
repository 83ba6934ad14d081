/*
 * Puts a loaded bitmap into the tips dialog's cover view. The dialog's image-load callback posts
 * it to the UI thread, because views may only be changed there.
 */
package com.norrobex.sign;

import android.graphics.Bitmap;

class SignDialogBitmapRunnable implements Runnable
{
	final SignTipsDialog dialog;
	private final Bitmap bitmap;
	
	SignDialogBitmapRunnable(SignTipsDialog dialog, Bitmap bitmap)
	{
		this.dialog = dialog;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		dialog.coverView.setImageBitmap(bitmap);
	}
}
