/*
 * Parses one recommendation block from UTF-8 bytes or from JSON text: its type, code, id, title,
 * style and dot key, and one RecInfo for each list entry. The byte constructor decodes the bytes
 * and delegates, then keeps them. The vote info is never read from the JSON and only arrives later
 * through setVoteInfo. Several getters are aliases over the same style value and the same list.
 */
package com.norrobex.protocol.response;

import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.data.VoteInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐块: one block of a recommendation page (banner, tab strip, book grid, text links, a question...).
 * style says how the block is shown (1 banner, 9 tab strip, 4..13 list blocks, 101.. special blocks);
 * list holds its entries. The block's own JSON text is kept (json) so pages can store it.
 */
public class ProtocolItem implements ProtocolResponse {

	/** The block as it came, for pages that keep it. */
	public String json;
	/** The reply bytes the block was read from; pages drop them once shown. */
	public byte[] rawData;

	private int type;
	private int code;
	private String id;
	private String title;
	private int style;
	private String dotKey;
	private List items = new ArrayList();
	private VoteInfo voteInfo;

	public ProtocolItem(byte[] data) throws JSONException {
		this(toText(data));
		// Set only after parsing succeeds, so a parse error leaves no object holding the bytes.
		rawData = data;
	}

	/**
	 * A parse error leaves as a JSONException, like the other responses.
	 */
	public ProtocolItem(String data) throws JSONException {
		// Stored before parsing, so the text kept is exactly the text that was passed in.
		json = data;
		JSONObject obj = new JSONObject(data);
		// Uses optInt rather than JsonUtil.getInt, so a missing type gives 20009 instead of 0.
		type = obj.optInt("type", 20009);
		code = JsonUtil.getInt("code", obj);
		id = JsonUtil.getString("id", obj);
		title = JsonUtil.getString("title", obj);
		style = JsonUtil.getInt("style", obj);
		dotKey = JsonUtil.getString("dotkey", obj);
		JSONArray array = JsonUtil.getArray("list", obj);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws if an entry is not an object, and that fails the whole
				// block.
				items.add(new RecInfo(array.getJSONObject(i)));
			}
		}
	}

	private static String toText(byte[] data) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	/** 20009, or the block's own type (123: a "new content" mark only). */
	public int getType() {
		return type;
	}

	/** 0 = the block is valid. */
	public int getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getStyle() {
		return style;
	}

	public int getKind() {
		return style;
	}

	public int getItemType() {
		return style;
	}

	public String getDotKey() {
		return dotKey;
	}

	/** The block's entries, RecInfo each. */
	public List getItems() {
		return items;
	}

	/**
	 * These return the same list instance as getItems, so a change made through one of them shows
	 * through all of them.
	 */
	public List<RecInfo> getList() {
		return items;
	}

	public List<RecInfo> getRecInfos() {
		return items;
	}

	public List getRecInfoList() {
		return items;
	}

	public int getCount() {
		return items.size();
	}

	/** The votes of a question block, once loaded. */
	public VoteInfo getVoteInfo() {
		return voteInfo;
	}

	public void setVoteInfo(VoteInfo voteInfo) {
		this.voteInfo = voteInfo;
	}
}
