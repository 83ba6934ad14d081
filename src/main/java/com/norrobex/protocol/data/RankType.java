/*
 * Pairs a rank list's numeric type with its display name; both fields are final and set only by
 * the constructor.
 */
package com.norrobex.protocol.data;

/**
 * 排行类型: one rank list, by its type (request 4002's pty) and name.
 */
public class RankType {

	private final int type;
	private final String name;

	public RankType(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
