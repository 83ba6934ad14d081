/*
 * Parses a book's index response into an id, a name, a download flag and a list of start/end
 * ranges. It extends JsonUtil so that getInt, getString and getBoolean can be called unqualified.
 * The "indexes" array is read with getJSONArray and no null check, so a missing array fails the
 * whole parse, and every error becomes a JSONException with a fixed message.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.core.model.IndexItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 索引列表。
 */
public class IndexList extends JsonUtil implements ProtocolResponse {

	private int bookId = 0;
	private String bookName = "";
	private boolean isDown = false;
	private List indexes;
	
	
	public IndexList(byte[] response){
		// Created before parsing, so getIndexes and toString work on an instance even when the
		// array is empty.
		indexes = new ArrayList();
		String strJSON = new String(response);
		try {
			JSONObject obj = new JSONObject(strJSON);
			if(obj != null){
				bookId = getInt("bookid", obj);
				bookName = getString("bookname", obj);
				isDown = getBoolean("isdown", obj);
				
				JSONArray arry = obj.getJSONArray("indexes");
				int len = arry.length();
				for(int i = 0; i < len; i++){
					JSONObject item = arry.getJSONObject(i);
					IndexItem indexItem = new IndexItem();
					indexItem.start= getInt("start", item);
					indexItem.end = getInt("end", item);
					indexes.add(indexItem);
				}
			}
		} catch (Exception e) {
			throw sneakyThrow(new JSONException("!!!!!DCDirList解释JSON数据异常!!!!!"));
		}
	}
	
	
	@Override
	public int getType() {
		return 20033;
	}
	
	
	/**
	 * 书籍id
	 * @return int
	 */
	public int getBookId(){
		return this.bookId;
	}
	public String getBookName() {
		return bookName;
	}

	public boolean isDown(){
		return this.isDown;
	}
	
	public List getIndexes() {
		return indexes;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		Iterator it = indexes.iterator();
		while(it.hasNext()){
			IndexItem item = (IndexItem)it.next();
			// Each range is written as start-end followed by a semicolon; ranges (0,99) and
			// (100,199) give "0-99;100-199;".
			sb.append(item.start).append('-').append(item.end).append(';');
		}
		return sb.toString();
	}

	// 抛出受检异常而无需在签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
