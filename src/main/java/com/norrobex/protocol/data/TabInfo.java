/*
 * Pairs a tab's display name with the list type it shows; both fields are final.
 */
package com.norrobex.protocol.data;

/**
 * 标签页: one tab of a list screen, by name and the list type it shows.
 */
public class TabInfo {

	private final String name;
	private final int type;

	public TabInfo(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
