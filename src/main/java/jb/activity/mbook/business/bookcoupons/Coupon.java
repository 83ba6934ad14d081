/*
 * Holds one coupon parsed from an element of the coupon list response: its id, name, type,
 * validity time strings, discount, face value for PAR coupons and the books it applies to. Each
 * book becomes a BookInfo with only its id and name set. The getters give the list adapters read
 * access.
 */
package jb.activity.mbook.business.bookcoupons;

import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券对象
 */
public class Coupon {

	/**
	 * Leaves every field at its default, so books stays null here.
	 */
	public Coupon() {

	}

	/**
	 * parValue is read only when type is exactly "PAR" (case-sensitive) and otherwise stays 0.
	 * After this constructor books is never null; it is empty when couponsBooks is absent. A
	 * malformed book entry throws to the caller, and fillList then skips the whole coupon.
	 */
	public Coupon(JSONObject jsonObject) throws JSONException {
		this.couponId = JsonUtil.getInt("couponsId", jsonObject);
		this.name = JsonUtil.getString("name", jsonObject);
		this.type = JsonUtil.getString("type", jsonObject);
		this.efficientTime = JsonUtil.getString("efficientTime", jsonObject);
		this.expireTime = JsonUtil.getString("expireTime", jsonObject);
		this.discount = JsonUtil.getInt("discount", jsonObject);
		if ("PAR".equals(this.type)) {
			this.parValue = JsonUtil.getInt("parValue", jsonObject);
		}
		JSONArray booksArr = JsonUtil.getJSONArray("couponsBooks", jsonObject);
		if (books == null) {
			books = new ArrayList();
		}
		if (booksArr != null) {
			for (int i = 0; i < booksArr.length(); i++) {
				JSONObject jsonObject2 = booksArr.getJSONObject(i);
				int bookId = JsonUtil.getInt("bookId", jsonObject2);
				String bookName = JsonUtil.getString("bookName", jsonObject2);
				BookInfo bookInfo = new BookInfo();
				bookInfo.setBookId(bookId);
				bookInfo.setBookName(bookName);
				books.add(bookInfo);
			}
		}
	}

	private List books;

	/**
	 * Read from the JSON key couponsId.
	 */
	private int couponId;

	/*
	 * 优惠券名称
	 */
	private String name;
	/*
	 * 优惠券类型:PAR(面值券)
	 */
	private String type;
	/*
	 * 优惠券开始时间
	 */
	private String efficientTime;
	/*
	 * 优惠券到期时间
	 */
	private String expireTime;

	/*
	 * 优惠
	 */
	private int discount; // 折扣券:优惠量

	private int parValue; // 面值券:优惠量

	/**
	 * 折扣券:优惠量
	 */
	public int getDiscount() {
		return discount;
	}

	public List getBooks() {
		return books;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getEfficientTime() {
		return efficientTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public int getParValue() {
		return parValue;
	}
}
