/*
 * One chapter entry with its ids, name, type and volume name; a new item starts with empty
 * strings, zero links and type -1.
 */
package com.jb.d.a.catalog;

public class ChapterItem {

	final BookCatalog catalog;
	public String volumeName;
	public int id;
	public String name;
	public int nextId;
	public int forwardId;
	public int type;

	public ChapterItem(BookCatalog catalog, int id) {
		super();
		this.catalog = catalog;
		this.volumeName = "";
		this.id = 0;
		this.name = "";
		this.nextId = 0;
		this.forwardId = 0;
		this.type = -1;
		this.id = id;
	}

}
