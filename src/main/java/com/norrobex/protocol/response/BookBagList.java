/*
 * Turns a raw JSON response into a paged list of book bag entries. The constructor decodes the
 * bytes, reads the paging numbers and hands the object to parseList, which builds one BookBagItem
 * per element of the "datalist" array. Any JSON error along the way reaches the caller as a
 * JSONException with a fixed message, raised through sneakyThrow.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.BookBagItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookBagList implements ProtocolResponse {

	/**
	 * Stays null when "datalist" is missing or JSON null, so callers of getList must handle null.
	 */
	private List list;
	private int total;
	private int totalPage;
	private int currentPage;
	private int funId;
	
	public BookBagList(byte[] response){
		String strJSON = new String(response);
		try {
			JSONObject obj = new JSONObject(strJSON);
			if(obj != null){
				funId = JsonUtil.getInt("funid", obj);
				parseList(obj);
				total = JsonUtil.getInt("total", obj);
				totalPage = JsonUtil.getInt("totalpage", obj);
				currentPage = JsonUtil.getInt("currentpage", obj);
			}
		} catch (JSONException e) {
			throw sneakyThrow(new JSONException("!!!!!DCBookBagList解释JSON数据异常!!!!!"));
		}
	}
	
	@Override
	public int getType() {
		return 20017;
	}
	
	public void setList(List list){
		this.list = list;
	}
	
	//解析数据列表
	public void parseList(JSONObject obj){
		try{
			if(!obj.isNull("datalist")){
				JSONArray arry = obj.getJSONArray("datalist");
				List result = new ArrayList();
				int len = arry.length();
				for(int i = 0; i < len; i++){
					JSONObject baf = arry.getJSONObject(i);
					BookBagItem item = new BookBagItem(baf);
					result.add(item);
				}
				
				this.setList(result);
			}
			
		}catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	
	//------------  getters
	
	public List getList() {
		return list;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}

	// 抛出受检异常而无需在签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns normally; the RuntimeException return type only lets call sites be written
		// as throw sneakyThrow(...).
		throw (T) thrown;
	}
	
}
