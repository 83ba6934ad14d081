/*
 * Turns one page of a JSON consumption or recharge record response into RecordItem objects.
 * parseRecords stores the reported page count, then reads each object in the record array field by
 * field, formats its time and expiry values as date strings, and keeps every item whose order type
 * is not 4. Items accumulate in one list across calls, while the page count is overwritten each
 * time.
 */
package com.sytadex.go.account.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用(充值)消费记录
 */
public class RecordPageParser {
	/**
	 * Stays null until the first non-null record object is read, even when the page count is
	 * positive.
	 */
	private List records;
	private int totalPages;

	public void parseRecords(JSONObject jsonobject) {
		// One formatter and one Date are reused for every record, and formatting uses the default
		// time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// optInt yields 0 when allpage is missing, so nothing is parsed and totalPages becomes 0.
		int allpages = jsonobject.optInt("allpage");
		totalPages = allpages;

		if (allpages > 0) {
			JSONArray jsonarray = jsonobject.optJSONArray("record");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject recordObject = (JSONObject) jsonarray.opt(i);
				if (recordObject != null) {
					if (records == null) {
						records = new ArrayList();
					}
					RecordItem recorditem = new RecordItem();
					String text = recordObject.optString("appkey");
					recorditem.setAppKey(text);
					text = recordObject.optString("pid");
					recorditem.setProductId(text);
					text = recordObject.optString("pname");
					recorditem.setProductName(text);
					double fee = recordObject.optDouble("fee");
					recorditem.setFee(fee);
					int coin = recordObject.optInt("coin");
					recorditem.setCoin(coin);
					// Date.setTime takes milliseconds since the epoch, so time is read in that
					// unit.
					long time = recordObject.optLong("time");
					date.setTime(time);
					String formattedTime = dateFormat.format(date);
					recorditem.setTime(formattedTime);
					text = recordObject.optString("type");
					recorditem.setType(text);
					int status = recordObject.optInt("status");
					recorditem.setStatus(status);
					int recordType = recordObject.optInt("recordtype");
					recorditem.setRecordType(recordType);
					int overCoin = recordObject.optInt("overcoin");
					recorditem.setOverCoin(overCoin);
					int orderType = recordObject.optInt("ordertype");
					recorditem.setOrderType(orderType);
					long outDate = recordObject.optLong("outdate");
					// A zero expiry is stored as the literal "0" instead of being formatted as the
					// epoch date.
					if(outDate == 0){
						recorditem.setOutDate("0");
					}else{
						date.setTime(outDate);
						String formattedOutDate = dateFormat.format(date);
						recorditem.setOutDate(formattedOutDate);
					}
					// records of type 4 are left out
					if(recorditem.getOrderType() != 4){
						records.add(recorditem);
					}
				}
			}
		}
	}
}
