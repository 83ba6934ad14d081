/*
 * Holds a check on link funids that tells which ones open a server book.
 */
package com.norrobex.protocol;

/**
 * 协议功能号.
 */
public class ProtocolFunid {

	/**
	 * Whether a read URL's funid reads a server book (its bookid is the server's book id):
	 * 4009 own online book, -9 CMRead book.
	 */
	public static boolean isBookRead(int funid) {
		return funid == 4009 || funid == -9;
	}
}
