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
	private List records;
	private int totalPages;

	/**
	 * Records are appended across calls, never cleared; the list stays null until an entry object
	 * is seen.
	 */
	public void parseRecords(JSONObject jsonobject) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One Date is reused for every entry; each value is formatted right after setTime.
		Date date = new Date();
		int allpages = jsonobject.optInt("allpage");
		totalPages = allpages;

		// An allpage of zero or less skips the "record" array entirely.
		if (allpages > 0) {
			JSONArray jsonarray = jsonobject.optJSONArray("record");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject1 = (JSONObject) jsonarray.opt(i);
				if (jsonobject1 != null) {
					if (records == null) {
						records = new ArrayList();
					}
					RecordItem recorditem = new RecordItem();
					String s = jsonobject1.optString("appkey");
					recorditem.setAppKey(s);
					s = jsonobject1.optString("pid");
					recorditem.setProductId(s);
					s = jsonobject1.optString("pname");
					recorditem.setProductName(s);
					double d1 = jsonobject1.optDouble("fee");
					recorditem.setFee(d1);
					int j1 = jsonobject1.optInt("coin");
					recorditem.setCoin(j1);
					// The time is taken as epoch milliseconds, e.g. 0 would format as 1970-01-01
					// in the default zone.
					long l = jsonobject1.optLong("time");
					date.setTime(l);
					String s1 = simpledateformat.format(date);
					recorditem.setTime(s1);
					s = jsonobject1.optString("type");
					recorditem.setType(s);
					int j = jsonobject1.optInt("status");
					recorditem.setStatus(j);
					int k = jsonobject1.optInt("recordtype");
					recorditem.setRecordType(k);
					int l1 = jsonobject1.optInt("overcoin");
					recorditem.setOverCoin(l1);
					int i2 = jsonobject1.optInt("ordertype");
					recorditem.setOrderType(i2);
					long l2 = jsonobject1.optLong("outdate");
					// A missing or zero outdate is stored as the literal "0" rather than a
					// formatted date.
					if(l2 == 0){
						recorditem.setOutDate("0");
					}else{
						date.setTime(l2);
						String s2 = simpledateformat.format(date);
						recorditem.setOutDate(s2);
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
