/*
 * Routes each request result to the listener registered under that request's id, then forgets the
 * listener. Listeners are kept in a concurrent map created on the first registration. A failure
 * code of -23 is reduced to a single error string taken from the JSON in args[0], while other
 * codes pass the arguments through unchanged.
 */
package com.sytadex.go.account.net;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * <br>类描述: 应用请求结果分发器
 */
public class NetRequestDispatcher implements NetRequestListener {
	
	private ConcurrentHashMap listeners;
	
	/**
	 * <br>功能简述: 加入网络请求监听器
	 * @param id 请求唯一id
	 * @param listener 请求监听器
	 */
	public void addRequestListener(long id, NetRequestListener listener) {
		if (listeners == null) {
			listeners = new ConcurrentHashMap();
		}
		// A null listener is ignored, and registering again under the same id replaces the earlier
		// listener.
		if (listener != null) {
			listeners.put(id, listener);
		}
	}
	
	public NetRequestListener getNetRequestListener(long id) {
			return (NetRequestListener) listeners.get(id);
	}
	
	/**
	 * <br>功能简述: 分发请求结果
	 * <br>注意: 请求失败时,args[0]为错误信息
	 * @param id 请求唯一id
	 * @param moduleId 模块id
	 * @param resultCode 请求结果(-23表示失败)
	 */
	@Override
	public void handleRequestResult(long id, int moduleId, int resultCode, Object... args) {
		// An id of 0 is never dispatched.
		if (id != 0l) {
			if (listeners != null && listeners.get(id) != null) {
				if (resultCode == -23) { //请求失败
					// On failure, args[0] must be a JSONObject.
					JSONObject json = (JSONObject) args[0];
					((NetRequestListener) listeners.get(id)).handleRequestResult(id, moduleId, resultCode, json.optString("errror_info"));
				} else {
					((NetRequestListener) listeners.get(id)).handleRequestResult(id, moduleId, resultCode, args);					
				}
				
				// Removing the entry makes each listener single-use, so a second result for the
				// same id is dropped.
				listeners.remove(id);
			}
		}
	}
	
}
