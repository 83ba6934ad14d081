/*
 * Builds one ad record from raw JSON bytes. The constructor decodes the bytes with the platform
 * default charset and reads the id, type, position, show count, show time, start and end texts,
 * two image addresses, content, link and button text. It then turns the start and end texts into
 * Calendar values. A parse failure leaves the constructor as a JSONException, which is checked but
 * not declared.
 */
package com.norrobex.ad;

import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.KeyboardUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	private Calendar startTime;
	private Calendar endTime;
	private int id = 0;
	private int position = 0;
	private int showCount = 0;
	private int showTime = 0;
	private String rImg = "";
	private String cImg = "";
	private String url;
	private String content;
	private String btText;
	private String startTimeText;
	private String endTimeText;
	private String rawJson;
	private int type;

	public AdInfo(byte[] bytes) {
		JSONObject json;
		String s = null;
		try {
			s = new String(bytes);
			try {
				json = new JSONObject(s);
				if (json != null) {
					id = JsonUtil.getInt("id", json);
					type = JsonUtil.getInt("type", json);
					position = JsonUtil.getInt("position", json);
					showCount = JsonUtil.getInt("showcount", json);
					showTime = JsonUtil.getInt("showtime", json);
					startTimeText = JsonUtil.getString("starttime", json);
					endTimeText = JsonUtil.getString("endtime", json);
					cImg = JsonUtil.getString("cimg", json);
					rImg = JsonUtil.getString("rimg", json);
					content = JsonUtil.getString("content", json);
					url = JsonUtil.getString("url", json);
					btText = JsonUtil.getString("bt_text", json);
					parseTimes();
				}
			} catch (JSONException e) {
				throw new JSONException("!!!!!DCRecList解释JSON数据异常!!!!!");
			}
		} catch (JSONException e) {
			// 构造函数未声明受检异常，原样抛出
			throw sneakyThrow(e);
		} finally {
			// This runs in finally, so rawJson holds the decoded text whether parsing succeeds or
			// fails; it stays null only if decoding the bytes throws.
			rawJson = s;
		}
	}

	/**
	 * Both Calendars are set only when both texts are non-empty; if either text is missing, both
	 * stay null.
	 */
	private void parseTimes() {
		if (startTimeText != null && endTimeText != null) {
			if (startTimeText.length() > 0 && endTimeText.length() > 0) {
				startTime = KeyboardUtil.parseCalendar(startTimeText, "yyyy-MM-dd HH:mm:ss");
				endTime = KeyboardUtil.parseCalendar(endTimeText, "yyyy-MM-dd HH:mm:ss");
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public int getShowCount() {
		return showCount;
	}

	public int getShowTime() {
		return showTime;
	}

	public String getRImg() {
		return rImg;
	}

	public String getCImg() {
		return cImg;
	}

	public String getUrl() {
		return url;
	}

	public Calendar getStartCalendar() {
		return startTime;
	}

	public Calendar getEndCalendar() {
		return endTime;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
