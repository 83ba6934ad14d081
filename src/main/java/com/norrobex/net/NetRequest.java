package com.norrobex.net;

import android.os.Handler;
import android.os.Looper;

import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * REST 请求: a path under the server (e.g. "/v1/topic/12/comment?"). GET sends the parameters in the
 * query; POST sends them as one JSON object body, and the query keeps only the addQueryParam ones.
 * The reply (the {"error":{...},"data":...} envelope) reaches the listener whole, as a CommentResponse
 * (a NetListener's onSucess on the main thread, as is its onError).
 */
public class NetRequest extends NetRequest2 {

	private HttpMethod method = HttpMethod.GET;
	private String contentType;
	private final List headers = new ArrayList();
	private final List queryOnly = new ArrayList();
	private final List bodyOnly = new ArrayList();
	private NetListener netListener;
	private boolean ignoreResponse;

	public NetRequest() {
		protocolType = ProtocolType.PROTOCOL_JSON_PARSRE;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setPath(String path) {
		setUrl(path);
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addQueryParam(String name, Object value) {
		queryOnly.add(new Object[] { name, value });
	}

	public void addBodyParam(String name, Object value) {
		bodyOnly.add(new Object[] { name, value });
	}

	public void putBody(String name, Object value) {
		addBodyParam(name, value);
	}

	public void setNetListener(NetListener listener) {
		this.netListener = listener;
	}

	/** The reply is read and dropped. */
	public void setIgnoreResponse(boolean ignore) {
		this.ignoreResponse = ignore;
	}

	@Override
	protected List queryParams() {
		List list = new ArrayList(queryOnly);
		if (method == HttpMethod.GET) {
			list.addAll(params);
			list.addAll(bodyOnly);
		}
		return list;
	}

	@Override
	protected void prepare(HttpURLConnection conn) throws IOException {
		conn.setRequestMethod(method.name());
		for (int i = 0; i < headers.size(); i++) {
			String[] h = (String[]) headers.get(i);
			conn.setRequestProperty(h[0], h[1]);
		}
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		if (method == HttpMethod.POST) {
			List all = new ArrayList(params);
			all.addAll(bodyOnly);
			byte[] body = buildBody(all).toString().getBytes("UTF-8");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
	}

	/** JSON values and numbers stay JSON, everything else is sent as text. */
	private static JSONObject buildBody(List pairs) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.size(); i++) {
			Object[] p = (Object[]) pairs.get(i);
			Object value = p[1];
			if (!(value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
					|| value instanceof Boolean)) {
				value = value == null ? "" : String.valueOf(value);
			}
			try {
				json.put(String.valueOf(p[0]), value);
			} catch (JSONException e) {
				// a name is never null here
			}
		}
		return json;
	}

	@Override
	protected boolean deliver(byte[] body, boolean isCache) {
		if (ignoreResponse) {
			return true;
		}
		if (netListener != null) {
			new Handler(Looper.getMainLooper()).post(new NetListenerTask(netListener, this, new CommentResponse(body)));
		}
		return super.deliver(body, isCache);
	}

	@Override
	protected void onError() {
		if (netListener != null) {
			new Handler(Looper.getMainLooper()).post(new NetListenerTask(netListener, this, responseCode));
		}
		super.onError();
	}

	@Override
	protected void onNotNetConnection() {
		if (netListener != null) {
			new Handler(Looper.getMainLooper()).post(new NetListenerTask(netListener, this, -1));
		}
		super.onNotNetConnection();
	}
}
