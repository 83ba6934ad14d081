/*
 * Shows the network error toast on the activity stored by CouponCollector; posted from the
 * collector's error and notNetConnection callbacks.
 */
package jb.activity.mbook.business.bookcoupons;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class NetErrorTipTask implements Runnable {
	final CouponCollector owner;

	NetErrorTipTask(CouponCollector owner) {
		this.owner = owner;
	}

	public void run() {
		ToastUtil.showError(owner.activity, owner.activity.getResources().getString(
				R.string.net_error_tip));
	}
}
