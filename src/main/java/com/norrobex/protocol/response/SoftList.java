/*
 * Decodes a software list response into a title, an intro, paging fields, an update time and a
 * list of AppInfo entries from "softlist", and serves those entries to ListProtocolResponse
 * callers by count and index. The raw JSON text is kept as well and returned by getJson.
 * parseSofts runs last in the constructor; getCount reports 0 while softs is null, and getItem
 * expects an index below that count.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftList implements ListProtocolResponse {
	
	private String json;
	
	private String title;
	private int total;
	private String intro;
	private int totalPage;
	private int currentPage;
	private String updateTime;
	private List softs;
	
	public SoftList(byte[] response) throws JSONException {
		String strJSON = new String(response);
		
		JSONObject obj;
		try {
			obj = new JSONObject(strJSON);
			// Stored only after the text has parsed as a JSON object, so getJson returns parseable
			// JSON whenever construction succeeds.
			this.json = strJSON;
			if(obj != null){
				title = JsonUtil.getString("title", obj);
				total = JsonUtil.getInt("total", obj);
				intro = JsonUtil.getString("intro", obj);
				totalPage = JsonUtil.getInt("totalpage", obj);
				currentPage = JsonUtil.getInt("currentpage", obj);
				updateTime = JsonUtil.getString("updatetime", obj);
				parseSofts(obj);
			}
		} catch (JSONException e) {
			throw sneakyThrow(new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!"));
		}
		
	}

	//解析软件列表
	private void parseSofts(JSONObject json){
		try{
			if(!json.isNull("softlist")){
				JSONArray jsonSoftArr = json.getJSONArray("softlist");
				// Assigned before the loop, so softs becomes non-null as soon as "softlist" is
				// present, even when the array is empty.
				softs = new ArrayList();
				int length = jsonSoftArr.length();
				for(int i = 0; i < length; i++){
					JSONObject obj = jsonSoftArr.getJSONObject(i);
					AppInfo soft = new AppInfo(obj);
					softs.add(soft);
				}
			}
		}catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}
	
	//----------getter----------
	
	/**
	 * 获取软件列表
	 */
	public List getSofts() {
		return softs;
	}
	
	@Override
	public int getType(){
		return 20015;
	}

	@Override
	public ImageElement getItem(int index) {
		AppInfo soft = (AppInfo) softs.get(index);
		// The cast assumes every element is an AppInfo, which holds because parseSofts adds
		// nothing else.
		return soft.getImageElement();
	}

	@Override
	public int getCount() {
		return softs != null ? softs.size() : 0;
	}

	public String getJson() {
		return json;
	}

	public String getIntro() {
		return intro;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	// 抛出受检异常而无需在签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
