/*
 * Makes the introduction the directory's navigator. A chosen chapter opens in BookReadActivity,
 * and a queued whole-book download is confirmed with a toast.
 */
package com.jb.cmreader.introduction;

import com.chick.read.R;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.ToastUtil;

/**
 * The introduction's navigator: a chapter opens in the reader; a whole-book download is told to
 * the user.
 */
class IntroReadNavigator implements ReadNavigator {
	final CMReadBookIntroductionActivity activity;

	IntroReadNavigator(CMReadBookIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void openChapter(String url) {
		BookReadActivity.open(activity, url);
	}

	@Override
	public void onDownloadAll() {
		// Only tells the user. The download itself was queued elsewhere.
		ToastUtil.show(activity, R.string.book_chapter_download_started);
	}
}
