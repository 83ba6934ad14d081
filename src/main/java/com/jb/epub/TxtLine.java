/*
 * Serializable, so lists of headings can go through Java serialization; both fields are public and
 * settable.
 */
package com.jb.epub;

import java.io.Serializable;

/**
 * A heading line of a text book and the character offset where it starts.
 */
public class TxtLine implements Serializable
{
	public String text;
	public int offset;

	public TxtLine(String text, int offset)
	{
		this.text = text;
		this.offset = offset;
	}
}
