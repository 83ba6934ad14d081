/*
 * Collects one coupon by POST and handles the reply through one shared instance from getInstance.
 * collectCoupon stores the coupon id and, when given one, the Activity. The network callbacks post
 * CollectResultTask or NetErrorTipTask through that activity, and those tasks read both fields
 * back. On success the task calls addBooksToShelf, then openCouponPage caches the outcome per user
 * and coupon. Listener registration and request signing come from CouponManager.
 */
package jb.activity.mbook.business.bookcoupons;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;
import com.norrobex.database.BookDataManager;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.ProtocolType;

import java.util.Iterator;
import java.util.List;

import jb.activity.mbook.util.NightModeHelper;

public class CouponCollector extends CouponManager implements RequestListener {

	/**
	 * Created lazily by the first getInstance call and then reused, so couponId and activity
	 * always hold the values from the latest collectCoupon call.
	 */
	private static CouponCollector instance = null;

	Activity activity;

	int couponId;

	private CouponCollector() {
	}

	public static CouponCollector getInstance() {
		if (instance == null) {
			instance = new CouponCollector();
		}

		return instance;
	}

	/**
	 * 书籍优惠券领取入口
	 */
	public void collectCoupon(Context context, int couponId) {if (context == null) {
		return;
	}
		
		this.couponId = couponId;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		
		NetRequest request = new NetRequest();
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setMethod(HttpMethod.POST);
		request.setContentType("application/json;charset=utf-8");

		// Example: coupon id 15 gives the path /v1/coupons/collection/15?. The data parameter is
		// computeSign("15"), which is "" when no user id is available.
		request.setUrl("/v1/coupons/collection/" + couponId + "?");
		request.addParam("data", computeSign(couponId + ""));
		request.setListener(this);
		request.send();
	}

	/**
	 * Saves collectResult through NightModeHelper under the per-user key from cacheKey; does
	 * nothing when the context is null or the id is empty.
	 */
	public void openCouponPage(Context context, String couponid,
			String collectResult) {
		if (context != null && !TextUtils.isEmpty(couponid)) {
			NightModeHelper.putString(context, cacheKey(couponid),collectResult);
		}
	}

	/**
	 * For each book, adds a local record when none exists, or sets an existing record's state to 6
	 * unless it already is 6. Only when at least one book is present does it flag net books for
	 * upload, start a sync if an activity is stored, and log the intro_add_to_bs event.
	 */
	protected void addBooksToShelf(CouponResult result) {
		if (result != null) {
			List books = result.getBooks();
			if (books != null && books.size() > 0) {
				BookRecord record = null;
				BookInfo book = null;
				for (Iterator it = books.iterator(); it.hasNext();) {
					book = (BookInfo) it.next();
					record = BookDataManager.getInstance().findBook(book.getBookId());
					if (record == null) {
						BookDataManager.getInstance().addBook(book.getBookId(), book.getBookName(), book.bookType);
					} else {
						if (record.state != 6) {
							BookDataManager.getInstance().updateState(record.bookId, 6);
						}

					}
				}
				CloudSyncManager.getInstance().setUploadNetBook(true);
				if (activity != null) {
					CloudSyncManager.getInstance().startSync(activity, false);
				}
				StatisticsManager.onEvent("intro_add_to_bs");
			}
		}
	}

	@Override
	public void error(NetRequest2 request) {
		// Errors take the same path as a lost connection: a toast through NetErrorTipTask.
		notNetConnection(request);
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Responses of any other type are dropped without a toast.
		if (response != null && response instanceof CommentResponse) {
			activity.runOnUiThread(new CollectResultTask(this,response));
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		activity.runOnUiThread(new NetErrorTipTask(this));
	}
}
