/*
 * Shows the record activity's network failure view on the UI thread; its retry callback resends
 * the request.
 */
package jb.activity.mbook.business.bookcoupons;

import android.view.View;

class ShowNetFailTask implements Runnable {
	final BookCouponsRecordActivity activity;

	ShowNetFailTask(BookCouponsRecordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.netFailView.setVisibility(View.VISIBLE);
	}
}
