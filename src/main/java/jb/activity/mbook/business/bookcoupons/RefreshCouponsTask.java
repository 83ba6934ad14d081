/*
 * Runs on the UI thread with the coupon list response. It attaches each list's empty view, then
 * passes non-empty response text to showCoupons.
 */
package jb.activity.mbook.business.bookcoupons;

import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

class RefreshCouponsTask implements Runnable {
	final BookCouponsRecordActivity activity;
	private final ProtocolResponse response;

	RefreshCouponsTask(BookCouponsRecordActivity activity,
			ProtocolResponse response) {
		this.activity = activity;
		this.response = response;
	}

	public void run() {
		// Empty views are attached only here, so a page can show its no-record view only once a
		// response has arrived.
		activity.unusedList.setEmptyView(activity.unusedEmptyView);
		activity.usedList.setEmptyView(activity.usedEmptyView);
		activity.expiredList.setEmptyView(activity.expiredEmptyView);
		String respose2 = "";
		// getContent gives the raw JSON text that showCoupons parses.
		CommentResponse commentResponse = (CommentResponse) response;
		respose2 = commentResponse.getContent();
		if (commentResponse != null && respose2 != null
				&& !"".equals(respose2)) {
			activity.showCoupons(respose2);
		}
	}
}
