/*
 * Callback that CouponManager.notifyListeners calls with each collect result for the id it was
 * registered under.
 */
package jb.activity.mbook.business.bookcoupons;

public interface CouponListener {
	public void handleCoupons(CouponResult result);
}
