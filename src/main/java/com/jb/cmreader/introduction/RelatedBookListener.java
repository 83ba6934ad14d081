/*
 * Click handler for a same-kind book row: it opens another CMReadBookIntroductionActivity for that
 * book.
 */
package com.jb.cmreader.introduction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrobex.protocol.data.BookInfo;

/**
 * Opens the introduction of a book of the same kind.
 */
class RelatedBookListener implements View.OnClickListener {
	private final Activity activity;
	private final BookInfo info;

	RelatedBookListener(Activity activity, BookInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CMReadBookIntroductionActivity.class);
		// The whole BookInfo goes along as an extra, so the new page can show it at once.
		intent.putExtra(CMReadBookIntroductionActivity.EXTRA_BookInfoKey, info);
		// Started from the current activity, so the new introduction is placed on top of this one.
		activity.startActivity(intent);
	}
}
