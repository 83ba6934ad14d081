package com.norrobex.protocol;

import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.response.ProtocolResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 协议处理: turns a reply into its response objects, and opens the page a link names.
 */
public class ProtocolHelper {

	/** reply "type" → response class, each built from the bytes of its JSON object */
	private static final Map TYPES = new HashMap();

	static {
		TYPES.put(20001, "com.norrobex.protocol.response.TypeList");
		TYPES.put(20002, "com.norrobex.protocol.response.BookList");
		TYPES.put(20003, "com.norrobex.protocol.response.CommentList");
		TYPES.put(20004, "com.norrobex.protocol.response.DirList");
		TYPES.put(20005, "com.norrobex.protocol.response.TopicListResponse");
		TYPES.put(20009, "com.norrobex.protocol.response.ProtocolItem");
		TYPES.put(20010, "com.norrobex.protocol.response.UserInfo");
		TYPES.put(20011, "com.norrobex.protocol.response.RecordListResponse");
		TYPES.put(20015, "com.norrobex.protocol.response.SoftList");
		TYPES.put(20017, "com.norrobex.protocol.response.BookBagList");
		TYPES.put(20020, "com.norrobex.protocol.response.AccountListResponse");
		TYPES.put(20024, "com.norrobex.protocol.response.DataList");
		TYPES.put(20028, "com.norrobex.protocol.response.DataListResponse");
		TYPES.put(20029, "com.norrobex.protocol.response.TypefaceListResponse");
		TYPES.put(20033, "com.norrobex.protocol.response.IndexList");
		TYPES.put(20035, "com.norrobex.protocol.response.LevelGuide");
		TYPES.put(20036, "com.norrobex.protocol.response.SignRecordResponse");
		TYPES.put(20037, "com.norrobex.protocol.response.RecAndBookListResponse");
		TYPES.put(20038, "com.norrobex.protocol.response.HotCommentList");
		TYPES.put(20040, "com.norrobex.protocol.response.parser.ListResponse");
		TYPES.put(20041, "com.norrobex.protocol.response.command.InitResponse");
		TYPES.put(20042, "com.norrobex.protocol.response.command.MessageCountResponse");
		TYPES.put(20043, "com.norrobex.protocol.response.command.AccountResponse");
		TYPES.put(20044, "com.norrobex.protocol.response.account.AccountResponse");
		TYPES.put(20045, "com.norrobex.protocol.data.response.SettingResponse");
		TYPES.put(20046, "com.norrobex.protocol.model.response.ReadExperienceResponse");
		TYPES.put(20047, "com.norrobex.protocol.control.response.BookUpdateList");
		TYPES.put(20049, "com.norrobex.protocol.data.result.ActionResult");
		TYPES.put(20050, "com.norrobex.protocol.data.result.BindResponse");
		TYPES.put(20051, "com.norrobex.protocol.data.result.SmsCodeResult");
		TYPES.put(20052, "com.norrobex.protocol.data.info.IdListResult");
		TYPES.put(20053, "com.norrobex.protocol.data.info.BindInfoResult");
		TYPES.put(20054, "com.norrobex.protocol.data.response.RechargeResponse");
		TYPES.put(30001, "com.norrobex.protocol.base.reply.StatusReply");
	}

	/**
	 * The response objects of a typed reply: one JSON object, or an array of them (empty: none).
	 * Throws when the body is not JSON, a type is unknown or a class cannot read its object.
	 */
	public static List parse(byte[] body) throws JSONException {
		Object value;
		try {
			value = new JSONTokener(new String(body, "UTF-8")).nextValue();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new JSONException(e.toString());
		}
		List objects = new ArrayList();
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				objects.add(array.getJSONObject(i));
			}
		} else if (value instanceof JSONObject) {
			objects.add(value);
		} else {
			throw new JSONException("not a JSON object: " + value);
		}
		List responses = new ArrayList();
		for (int i = 0; i < objects.size(); i++) {
			responses.add(build((JSONObject) objects.get(i)));
		}
		return responses;
	}

	private static ProtocolResponse build(JSONObject json) throws JSONException {
		int type = json.optInt("type", 0);
		String name = (String) TYPES.get(type);
		if (name == null) {
			throw new JSONException("unknown reply type " + type);
		}
		try {
			byte[] bytes = json.toString().getBytes("UTF-8");
			return (ProtocolResponse) Class.forName(name).getConstructor(byte[].class).newInstance(bytes);
		} catch (InvocationTargetException e) {
			throw new JSONException(name + ": " + e.getCause());
		} catch (Exception e) {
			throw new JSONException(name + ": " + e);
		}
	}
}
