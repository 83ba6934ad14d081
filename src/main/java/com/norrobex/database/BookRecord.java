/*
 * Holds one shelf book row as plain public fields, filled by BookDataManager.readRecord and
 * written back through its valuesOf.
 */
package com.norrobex.database;

import java.util.Date;

/**
 * One book on the shelf (a row of table "book"). Local files have their format as type (1 epub,
 * 2 txt, 3 umd, 4 pdf) and path; store books have type 6 and up and the server's book id. Some
 * values are read under two names: title/name, path/filePath (a store book's filePath is its book id), type/state.
 */
public class BookRecord
{
	public int id;
	/**
	 * Text fields start as "", which is also what valuesOf stores in place of null.
	 */
	public String bookId = "";
	public int type;
	public int state;
	public String title = "";
	public String name = "";
	public String author = "";
	public String cover = "";
	public String path = "";
	public String filePath = "";
	public int format;
	// reading position: chapter (1-based, 0 = offset counts from the book start), offset, page
	public int chapter = 1;
	public int chapterId;
	public int offset;
	public int page;
	public float progress;
	public int status;
	public String key = "";
	public int fwi;
	public int payId;
	public int pid;
	public String channel = "";
	public int version;
	public long size;
	/**
	 * Starts at time 0; valuesOf stores the current time only when this field is null.
	 */
	public Date updateTime = new Date(0);
	// when its place was last saved; 0 never read
	public long readTime;
}
