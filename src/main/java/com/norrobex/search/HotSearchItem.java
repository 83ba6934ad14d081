/*
 * Holds one hot search entry for the HotSearch table: name, type, heat, code and pinyin. The
 * fields are set once in the constructor and only read afterwards.
 */
package com.norrobex.search;

/**
 * 热门搜索词（表 HotSearch）：名称、类型、热度、编码、拼音。
 */
public class HotSearchItem {

	private String name;
	private int type;
	private int hot;
	private int code;
	private String py;

	public HotSearchItem(String name, int type, int hot, int code, String py) {
		this.name = name;
		this.type = type;
		this.hot = hot;
		this.code = code;
		this.py = py;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getHot() {
		return hot;
	}

	public int getCode() {
		return code;
	}

	public String getPy() {
		return py;
	}
}
