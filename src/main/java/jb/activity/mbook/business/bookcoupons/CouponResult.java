/*
 * Parses a collect-coupon response body: errorCode and errorMsg come from the required error
 * object, and an optional data array becomes a list of BookInfo, each with id, name and cover.
 */
package jb.activity.mbook.business.bookcoupons;

import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponResult {
	final CouponManager manager;
	/**
	 * These fields are package-private so CollectResultTask can overwrite errorCode and store the
	 * coupon id in count.
	 */
	String errorCode;
	String errorMsg;
	int count;
	List books;

	/**
	 * books stays null when data is missing or empty. A missing error object or invalid JSON is
	 * caught and leaves the codes null, which CollectResultTask treats as failure. A bad data
	 * entry keeps the books parsed before it.
	 */
	public CouponResult(CouponManager manager, String json) {
		this.manager = manager;
		try {
			JSONObject jObject = new JSONObject(json);
			JSONObject error = jObject.getJSONObject("error");
			this.errorCode = JsonUtil.getString("errorCode", error);
			this.errorMsg = JsonUtil.getString("errorMsg", error);
			JSONArray dataArr = JsonUtil.getJSONArray("data", jObject);
			if (dataArr != null) {
				JSONObject dataObj = null;
				BookInfo book = null;
				if (dataArr.length() > 0) {
					books = new ArrayList();
				} else {
					return;
				}
				for (int index = 0; index < dataArr.length(); index++) {
					book = new BookInfo();
					dataObj = dataArr.getJSONObject(index);
					book.setBookId(JsonUtil.getInt("bookId", dataObj));
					book.setBookName(JsonUtil.getString("bookName", dataObj));
					book.setCover(JsonUtil.getString("bookCover", dataObj));
					books.add(book);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getCount() {
		return count;
	}

	public List getBooks() {
		return books;
	}
}
