/*
 * Keeps weakly held CouponListener lists keyed by an int id, and builds per-user cache keys and
 * request signatures from the AccountManager user id. A listener that is held nowhere else can be
 * reclaimed; its entry then stays in the list and is skipped when notifying.
 */
package jb.activity.mbook.business.bookcoupons;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norrobex.account.AccountManager;
import com.norrobex.util.FileNameUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponManager {

	/**
	 * Maps an int id to a List of WeakReference objects, each wrapping a CouponListener.
	 */
	private SparseArray listeners = new SparseArray();

	/**
	 * The last non-null result passed to notifyListeners.
	 */
	private CouponResult currentResult;

	/**
	 * Example: user id 42 and coupon "15" give coup42_15; an empty coupon id gives coup42_.
	 * Returns "" when no account or user id is available.
	 */
	public String cacheKey(String couponId) {
		final AccountManager accountMgr = AccountManager.getInstance();
		String key = "";
		if (accountMgr == null || accountMgr.getUserInfo() == null
				|| accountMgr.getUserInfo().getUserId() == null) {
			return "";
		}
		StringBuffer sbKey = new StringBuffer();
		sbKey.append("coup").append(accountMgr.getUserInfo().getUserId()).append("_");
		if (!TextUtils.isEmpty(couponId)) {
			sbKey.append(couponId);
		}
		key = sbKey.toString();
		return key;
	}

	/**
	 * Ignores a null listener and one already registered under the same id, comparing by identity
	 * through the weak references.
	 */
	public void addListener(int bookId, CouponListener listener) {
		if (listener != null) {
			List list = (List) listeners.get(bookId);
			if (list != null) {
				WeakReference weakReference = null;
				for (Iterator it = list.iterator(); it.hasNext();) {
					weakReference = (WeakReference) it.next();
					if (weakReference.get() == listener) {
						return;
					}
				}
				list.add(new WeakReference(listener));
				listeners.put(bookId, list);
			} else {
				list = new ArrayList();
				list.add(new WeakReference(listener));
				listeners.put(bookId, list);
			}
		}
	}

	/**
	 * A null result does nothing and leaves currentResult unchanged. Cleared references are
	 * skipped, and a null list entry ends the loop; addListener never stores one.
	 */
	public void notifyListeners(int bookId, CouponResult result) {
		if (listeners != null) {
			if (result != null) {
				currentResult = result;
				List list = (List) listeners.get(bookId);
				if (list != null) {
					WeakReference weakReference = null;
					CouponListener listener = null;
					for (Iterator it = list.iterator(); it.hasNext();) {
						weakReference = (WeakReference) it.next();
						if (weakReference != null) {
							listener = (CouponListener) weakReference.get();
							if (listener != null) {
								listener.handleCoupons(currentResult);
							} else {
								continue;
							}
						} else {
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 计算领取优惠券请求中的签名
	 */
	@SuppressLint("DefaultLocale")
	public String computeSign(String couponid) {
		final AccountManager accountMgr = AccountManager.getInstance();
		String sign = null;
		if (TextUtils.isEmpty(couponid)) {
			return "";
		}
		if (accountMgr == null || accountMgr.getUserInfo() == null
				|| TextUtils.isEmpty(accountMgr.getUserInfo().getUserId())) {
			return "";
		}
		String context = "android" + accountMgr.getUserInfo().getUserId() + couponid
				+ "COUPON_SIGN_SALT";
		try {
			sign = FileNameUtil.encode(context, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * Removes every entry whose referent is this exact listener; entries whose referent was
	 * cleared stay in the list.
	 */
	public void removeListener(int bookId, CouponListener listener) {
		List list = (List) listeners.get(bookId);
		if (list != null && listener != null) {
			// 列表中保存的是弱引用,需按引用对象匹配
			for (Iterator it = list.iterator(); it.hasNext();) {
				WeakReference weakReference = (WeakReference) it.next();
				if (weakReference != null && weakReference.get() == listener) {
					it.remove();
				}
			}
		}
	}
}
