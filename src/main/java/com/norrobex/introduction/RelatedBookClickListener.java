/*
 * Each row gets its own listener holding that row's BookInfo. A tap starts a new
 * BookIntroductionActivity with that BookInfo under EXTRA_BookInfoKey, on top of the current one.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrobex.protocol.data.BookInfo;

/**
 * Opens the introduction of a book from the "same kind" list.
 */
class RelatedBookClickListener implements View.OnClickListener {
	private final Activity activity;
	private final BookInfo info;

	RelatedBookClickListener(Activity activity, BookInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BookIntroductionActivity.class);
		intent.putExtra(BookIntroductionActivity.EXTRA_BookInfoKey, info);
		activity.startActivity(intent);
	}
}
