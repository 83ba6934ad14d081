/*
 * Writes in DataOutputStream format into an internal ByteArrayOutputStream; toByteArray returns a
 * copy of everything written so far.
 */
package com.norrobex.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 把数字和文字按 DataOutputStream 的格式写进内存。
 */
public class DataWriter extends DataOutputStream {

	public DataWriter() {
		super(new ByteArrayOutputStream());
	}

	public byte[] toByteArray() {
		// out is the inherited stream set in the constructor, so this cast always holds.
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
