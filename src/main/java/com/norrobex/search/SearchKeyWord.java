/*
 * Holds one search hint word as SearchManager writes it to the SearchKeyWord table. weight orders
 * the words, larger first, and every field is fixed at construction.
 */
package com.norrobex.search;

/**
 * 搜索提示词（表 SearchKeyWord）：名称、标记、权重（越大越靠前）、编码、拼音。
 */
public class SearchKeyWord {

	private String name;
	private int flag;
	private int weight;
	private int code;
	private String py;

	public SearchKeyWord(String name, int flag, int weight, int code, String py) {
		this.name = name;
		this.flag = flag;
		this.weight = weight;
		this.code = code;
		this.py = py;
	}

	public String getName() {
		return name;
	}

	public int getFlag() {
		return flag;
	}

	public int getWeight() {
		return weight;
	}

	public int getCode() {
		return code;
	}

	public String getPy() {
		return py;
	}
}
