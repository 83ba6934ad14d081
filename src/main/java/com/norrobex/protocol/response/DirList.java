/*
 * Parses a JSON directory listing for a book: identifiers, paging counts, an update time string
 * and a list of DirItem entries from "dirlist". The byte constructor reads all scalar fields, then
 * parseDirs builds the list and stores it through setDirs. The no-argument constructor skips
 * parsing entirely, leaving every field at its default until setDirs is called.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.DirItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录列表。
 *
 */
public class DirList implements ProtocolResponse {

	private String href;
	private int bookId;
	private String bookName;
	private String title;
	private int total;
	private int totalPage;
	private int currentPage;
	private String updateTime;
	/**
	 * Null when "dirlist" is missing or JSON null, and also after the no-argument constructor.
	 */
	private List dirs;

	public DirList(){
	}
	
	public DirList(byte[] response){
		String strJSON = new String(response);
		try {
			JSONObject obj = new JSONObject(strJSON);
			if(obj != null){
				href = JsonUtil.getString("href", obj);
				bookId = JsonUtil.getInt("bookid", obj);
				bookName = JsonUtil.getString("bookname", obj);
				title = JsonUtil.getString("title", obj);
				total = JsonUtil.getInt("total", obj);
				totalPage = JsonUtil.getInt("totalpage", obj);
				currentPage = JsonUtil.getInt("currentpage", obj);

				updateTime = JsonUtil.getString("updatetime", obj);
				parseDirs(obj);
			}
		} catch (Exception e) {
			// Catches Exception rather than only JSONException, so failures thrown inside DirItem
			// or by the JsonUtil helpers also become this fixed-message JSONException.
			throw sneakyThrow(new JSONException("!!!!!DCDirList解释JSON数据异常!!!!!"));
		}
	}
	
	@Override
	public int getType() {
		return 20004;
	}
	
	public void setDirs(List dirs){
		this.dirs = dirs;
	}
	
	//解析目录列表
	public void parseDirs(JSONObject obj){
		try{
			if(!obj.isNull("dirlist")){
				JSONArray arry = obj.getJSONArray("dirlist");
				// Filled locally, then handed to setDirs once, so dirs holds either its earlier
				// value or a complete list.
				List result = new ArrayList();
				int len = arry.length();
				for(int i = 0; i < len; i++){
					JSONObject item = arry.getJSONObject(i);
					DirItem dir = new DirItem(item);
					result.add(dir);
				}
				
				this.setDirs(result);
			}
			
		}catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}
	
	//-------------getters
	
	public int getTotal() {
		return total;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public List getDirs() {
		return dirs;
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
