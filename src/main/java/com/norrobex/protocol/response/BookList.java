/*
 * Decodes a JSON book list response into paging fields and a list of BookInfo entries, and exposes
 * that list through the ListProtocolResponse view of a count plus a per-index image. The
 * constructor reads the header fields first and calls parseBooks last, which fills books from the
 * "blist" array. getCount and getItem share that list: getCount gives 0 while it is null, so a
 * caller that iterates indices 0 to getCount()-1 never reaches getItem without books.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.image.ImageElement;
import com.norrobex.protocol.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书列表响应.
 */
public class BookList implements ListProtocolResponse {
	
	private String href;
	private int funId;
	private String title;
	private int total;
	private int totalPage;
	private int currentPage;
	/**
	 * Null until parseBooks finds a non-null "blist"; it is replaced as a whole, never appended
	 * to.
	 */
	private List books;
	
	public BookList(byte[] response) {
		String strJSON = new String(response);
		
		JSONObject obj;
		try {
			obj = new JSONObject(strJSON);
			if(obj != null){
				href = JsonUtil.getString("href", obj);
				funId =  JsonUtil.getInt("funid", obj);
				title =  JsonUtil.getString("title", obj);
				total =  JsonUtil.getInt("total", obj);
				totalPage =  JsonUtil.getInt("totalpage", obj);
				currentPage =  JsonUtil.getInt("currentpage", obj);
				parseBooks(obj);
			}
		} catch (JSONException e) {
			// A parse failure here, including one rethrown from parseBooks, reaches the caller as
			// a new JSONException carrying only this fixed message.
			throw sneakyThrow(new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!"));
		}
		
	}
	
	@Override
	public int getType(){
		return 20002;
	}

	@Override
	public ImageElement getItem(int index) {
		// The index must lie within 0 to getCount()-1; the cast relies on parseBooks having stored
		// only BookInfo objects.
		BookInfo bookInfo = (BookInfo) books.get(index);
		return bookInfo.getImageElement();
	}

	//解析书籍列表
	public void parseBooks(JSONObject json){
		try{
			if(!json.isNull("blist")){
				JSONArray jsonBookArr = json.getJSONArray("blist");
				List result = new ArrayList();
				int length = jsonBookArr.length();
				for(int i = 0; i < length; i++){
					JSONObject obj = jsonBookArr.getJSONObject(i);
					BookInfo info = new BookInfo(obj);
					result.add(info);
				}
				this.setBooks(result);
			}
		}catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}
	
	public void setBooks(List books){
		this.books = books;
	}

	
	@Override
	public int getCount() {
		return books != null ? books.size() : 0;
	}

	//----------------getters
	
	public String getHref(){
		return this.href;
	}
	public String getTitle(){
		return this.title;
	}

	/**
	 * 总页数.
	 * @return int
	 */
	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * 	当前页数.
	 * @return int
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	public List getBooks() {
		return books;
	}

	// 抛出受检异常而无需在签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
