/*
 * Holder for one coupon list row. It has no logic of its own; CouponExpandableAdapter sets its
 * package-visible fields directly, and the adapter reference links the holder to its owner.
 */
package jb.activity.mbook.business.bookcoupons;

import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.view.LabelWrapLayout;

/**
 * Views of a coupon row (the coupon, its name, dates, arrow) or of its child row (the books as
 * labels, up to five kept for reuse), stored as the row's tag.
 */
class ViewHolder {
	final CouponExpandableAdapter adapter;
	TextView couponsView;
	TextView bookNameView;
	TextView dateView;
	ImageView arrowView;
	LabelWrapLayout labelLayout;
	TextView label0;
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;

	ViewHolder(CouponExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
