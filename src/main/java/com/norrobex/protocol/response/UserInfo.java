/*
 * Parses a user response: reads "href", then builds a UserData from the whole JSON object through
 * parseUserInfo.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements ProtocolResponse {

	private UserData userInfo;
	private String href;
	
	/**
	 * Throws the replacement JSONException directly rather than through a helper, with a fixed
	 * message in place of the parser's own.
	 */
	public UserInfo(byte[] response) throws JSONException {
		long start = System.currentTimeMillis();
		String strJSON = new String(response);
		try {
			JSONObject obj = new JSONObject(strJSON);
			if(obj != null){
				href = JsonUtil.getString("href", obj);
				parseUserInfo(obj);
			}
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCUserInfo解释JSON数据异常!!!!!");
		}finally{
			long end = System.currentTimeMillis();
		}
	}
	
	@Override
	public int getType() {
		return 20010;
	}
	
	public void setUserInfo(UserData info){
		this.userInfo = info;
	}
	
	//解析用户信息
	public void parseUserInfo(JSONObject obj){
		// UserData receives the full response object, not a nested field, so it reads its own keys
		// from the top level.
		setUserInfo(new UserData(obj));
	}
	
	//-------- getters
	
	public UserData getUserInfo() {
		return userInfo;
	}
	
}
