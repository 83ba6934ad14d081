/*
 * Runs on the UI thread after a collect-coupon request returns, turning the response body into a
 * CouponResult and acting on its error code. A non-empty code notifies listeners registered under
 * the collector's current coupon id and shows a toast chosen by the code. It then caches the final
 * code through openCouponPage. An empty or missing code only shows the generic failure toast.
 */
package jb.activity.mbook.business.bookcoupons;

import android.text.TextUtils;

import com.chick.read.R;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ToastUtil;

class CollectResultTask implements Runnable {
	private final ProtocolResponse response;
	final CouponCollector owner;

	CollectResultTask(CouponCollector owner, ProtocolResponse response) {
		this.owner = owner;
		this.response = response;
	}

	public void run() {
		// The cast holds because CouponCollector.handleData posts this task only for a
		// CommentResponse.
		CouponResult result = new CouponResult(owner,
				((CommentResponse) response).getContent());
		String resultCode = result.getErrorCode();
		// count carries the coupon id read from the collector at run time, so openCouponPage below
		// gets it as text.
		result.count = owner.couponId;
		if (!TextUtils.isEmpty(resultCode)) {
			// Codes compare case-insensitively. SUCCESS is rewritten to COLLECTED before listeners
			// and the cache see it. This is the only branch that adds the coupon's books to the
			// shelf.
			if (resultCode.equalsIgnoreCase("SUCCESS")) {
				result.errorCode = "COLLECTED";
				owner.notifyListeners(owner.couponId, result);
				owner.addBooksToShelf(result);
				ToastUtil.show(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.coupons_success_msg));

			} else if (resultCode.equalsIgnoreCase("COLLECTED")) {
				// Known failure codes keep their value unchanged and differ only in the toast
				// text.
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId, result);
				ToastUtil.show(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.coupons_collected_msg));
			} else if (resultCode.equalsIgnoreCase("NO_QUALIFICATION")) {
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId, result);
				ToastUtil.show(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.coupons_no_qualification_msg));
			} else if (resultCode.equalsIgnoreCase("NO_EFFICIENT")) {
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId, result);
				ToastUtil.show(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.coupons_no_efficient_msg));
			} else if (resultCode.equalsIgnoreCase("NO_REMAINED")) {
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId, result);
				ToastUtil.show(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.coupons_no_remained_msg));
			} else if (resultCode.equalsIgnoreCase("EXPIRED")) {
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId,result);
				ToastUtil.show(owner.activity,
						owner.activity.getResources().getString(R.string.coupons_expired_msg));
			} else {
				result.errorCode = result.getErrorCode();
				owner.notifyListeners(owner.couponId,result);
				ToastUtil.show(owner.activity,
						owner.activity.getResources().getString(R.string.coupons_fail_msg));
			}
			
			// Example: coupon id 15 is passed as "15", so the code is stored under cacheKey("15"),
			// for instance coup42_15 for user 42.
			owner.openCouponPage(owner.activity, "" + result.count,result.errorCode);
		} else {
			ToastUtil.show(owner.activity,
					owner.activity.getResources().getString(R.string.coupons_fail_msg));
		}
	}
}
