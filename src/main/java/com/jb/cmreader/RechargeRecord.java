/*
 * Holds one recharge record parsed from a JSON object inside a page. The constructor reads all
 * seven fields and throws JSONException if any is missing or has the wrong type. Price and time
 * are stored as raw strings and converted only when read.
 */
package com.jb.cmreader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录类
 */
public class RechargeRecord {

	final RechargeRecordPage rrPage;

	private int ggId;
	private String price;
	private String bookName;
	private String menuName;
	private String addTime;
	private String version;
	private int flag;

	public RechargeRecord(RechargeRecordPage rrPage, JSONObject rrObject)
			throws JSONException {
		this.rrPage = rrPage;
		ggId = rrObject.getInt("ggid");
		price = rrObject.getString("price");
		bookName = rrObject.getString("bookname");
		menuName = rrObject.getString("menuname");
		addTime = rrObject.getString("addtime");
		version = rrObject.getString("version");
		flag = rrObject.getInt("flag");
	}

	public float getPrice() {
		// The raw price is divided by 100, so "250" gives 2.5. A non-numeric string throws
		// NumberFormatException.
		return Float.parseFloat(price) / 100;
	}

	public String getBookName() {
		return bookName;
	}

	public String getFormattedAddTime() {
		String time = "";
		// addTime goes through the deprecated Date(String) parser. On any failure the exception is
		// printed and an empty string is returned.
		try {
			Date d = new Date(addTime);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
					Locale.CHINA);
			time = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getMenuName() {
		return menuName;
	}

	@Override
	public String toString() {
		return "CMRechargeRcord [ggId=" + ggId + ", price=" + price
				+ ", bookName=" + bookName + ", menuName=" + menuName
				+ ", addTime=" + addTime + ", version=" + version + ", flag="
				+ flag + "]";
	}
}
