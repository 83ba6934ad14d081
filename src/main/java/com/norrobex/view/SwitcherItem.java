/*
 * One image slot of SwitcherImageView holding a tag and possibly a resource id, a drawable or a
 * bitmap. applyToView returns false when none is set; otherwise it applies each set source in the
 * order resource, drawable, bitmap, so the last one set wins, then stores the tag on the view for
 * click reporting.
 */
package com.norrobex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class SwitcherItem {
	final SwitcherImageView mOwner;
	Object mTag;
	private int mResId;
	private Drawable mDrawable;
	Bitmap mBitmap;

	SwitcherItem(SwitcherImageView owner, Object tag) {
		this.mOwner = owner;
		this.mTag = tag;
	}

	public boolean applyToView() {
		if ((this.mResId == 0) && (this.mDrawable == null)
				&& (this.mBitmap == null))
			return false;
		if (this.mResId != 0)
			this.mOwner.setImageResource(this.mResId);
		if (this.mDrawable != null)
			this.mOwner.setImageDrawable(this.mDrawable);
		if (this.mBitmap != null)
			this.mOwner.setImageBitmap(this.mBitmap);
		this.mOwner.setTag(this.mTag);

		return true;
	}
}
