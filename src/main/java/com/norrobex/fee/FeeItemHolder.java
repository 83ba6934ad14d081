/*
 * View holder that getView stores in a recycled row's tag, so the row's child views are looked up
 * only once.
 */
package com.norrobex.fee;

import android.widget.LinearLayout;
import android.widget.TextView;

class FeeItemHolder {
	final FeeListAdapter adapter;
	LinearLayout container;
	TextView messageView;
	TextView priceView;
	TextView couponsView;

	FeeItemHolder(FeeListAdapter adapter) {
		this.adapter = adapter;
	}
}
