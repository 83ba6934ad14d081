/*
 * Serializable snapshot of a TxtBook's state, written by its save and read back by restore; pages
 * holds the parsed TxtLine list.
 */
package com.jb.epub;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GTxtKeyInfo implements Serializable
{
	public int bookId;
	public int format;
	public String path;
	String encoding;
	List pages = new LinkedList();
	int textLength = 0;
	boolean finished = false;
	int offset = 0;
}
