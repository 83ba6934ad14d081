package com.cmread.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cmread.sdk.model.ContentInfo;
import com.cmread.sdk.model.SDKProperties;
import com.norrobex.AppConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Stand-in for the China Mobile reading SDK's entry point (com.cmread.sdk.CMRead), which cannot be
 * had. It serves no CMRead content: the catalogue of every book is empty, a chapter is never found,
 * and a book's content information carries only its id. Its order page is the book server
 * stand-in's (AppConfig.serverBaseUrl + "/cmread/order"); nothing is ever ordered or paid.
 * Each request answers once, as a Message to the caller's Handler: what = request code, data =
 * Bundle with "resultCode" (0 = done) and the result.
 */
public class CMRead {

	/** Server environments of the SDK. */
	public enum ServerType {
		CO_DEBUG, FORMAL, TEST
	}

	public static ServerType mServerType = ServerType.FORMAL;

	/** request codes (Message.what) */
	static final int CHAPTER_INFO = 2;
	static final int CHAPTER_LIST = 3;
	static final int ACCESS_TOKEN = 4;
	static final int CONTENT_INFO = 76;

	/** result code of a chapter that is not there */
	static final int NOT_FOUND = 404;

	private static CMRead instance;

	private SDKProperties properties;
	private String userId;

	public static synchronized CMRead getInstance() {
		if (instance == null) {
			instance = new CMRead();
		}
		return instance;
	}

	public void init(Context context, SDKProperties properties) {
		this.properties = properties;
	}

	public void setUserInfo(String uid, String uname, String sessionKey) {
		this.userId = uid;
	}

	public void clearSSOAuthenticationInfo() {
		userId = null;
	}

	/** No token is needed here: done at once. */
	public void getAccessToken(Handler handler) {
		answer(handler, ACCESS_TOKEN, 0, new Bundle());
	}

	public void getContentInfo(String contentId, Handler handler) {
		Bundle data = new Bundle();
		data.putSerializable("contentInfo", new ContentInfo(contentId));
		answer(handler, CONTENT_INFO, 0, data);
	}

	/** The catalogue is empty: one page without volumes. */
	public void getChapterList(String contentId, String contentName, String chapterType, Handler handler) {
		Bundle data = new Bundle();
		data.putSerializable("volumeList", new ArrayList());
		answer(handler, CHAPTER_LIST, 0, data);
	}

	public void getChapterInfo(String contentId, String contentName, String chapterId, String chapterName,
			String chapterType, Handler handler) {
		answer(handler, CHAPTER_INFO, NOT_FOUND, new Bundle());
	}

	private void answer(Handler handler, int requestCode, int resultCode, Bundle data) {
		data.putInt("resultCode", resultCode);
		Message msg = handler.obtainMessage(requestCode);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public String getOrderUrl() {
		return AppConfig.serverBaseUrl + "/cmread/order";
	}

	public String getRedirectUri() {
		return AppConfig.serverBaseUrl + "/cmread/back";
	}

	public String getClientID() {
		return properties == null ? "" : properties.getAppKey();
	}

	public String getChannelCode() {
		return properties == null ? "" : properties.getChannelId();
	}

	/** The order form posted to the order page, URL-encoded. */
	public String getOrderPostParamData(String bid, String timestamp, String contentId, String chapterId,
			String redirectUri, String params, String responseType, String clientId) {
		String[] pairs = { "bid", bid, "timestamp", timestamp, "contentId", contentId, "chapterId", chapterId,
				"redirect_uri", redirectUri, "params", params, "response_type", responseType, "client_id", clientId,
				"userId", userId };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * Lets the order page report its results: window.&lt;name&gt;.onCallBack(action, json), where
	 * action is a ClientCallbackImpl.JSActions name and json an object of strings (code, code_desc).
	 */
	public void addJavascriptInterface(WebView webView, ClientCallbackImpl callback, String name) {
		webView.addJavascriptInterface(new JsBridge(callback), name == null ? "cmread" : name);
	}

	/** The object the order page calls. */
	static class JsBridge {
		private final ClientCallbackImpl callback;

		JsBridge(ClientCallbackImpl callback) {
			this.callback = callback;
		}

		@JavascriptInterface
		public String onCallBack(String action, String json) {
			HashMap values = new HashMap();
			try {
				JSONObject obj = new JSONObject(json);
				for (Iterator keys = obj.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					values.put(key, obj.optString(key));
				}
				return callback.onCallBack(ClientCallbackImpl.JSActions.valueOf(action), values);
			} catch (Exception e) {
				return "";
			}
		}
	}
}
