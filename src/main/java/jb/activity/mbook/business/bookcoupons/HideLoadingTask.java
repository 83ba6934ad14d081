/*
 * Hides the record activity's loading view; finish posts it so it runs on the UI thread when a
 * coupon list request ends.
 */
package jb.activity.mbook.business.bookcoupons;

import android.view.View;

class HideLoadingTask implements Runnable {
	final BookCouponsRecordActivity activity;

	HideLoadingTask(BookCouponsRecordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadingView.setVisibility(View.GONE);
	}
}
