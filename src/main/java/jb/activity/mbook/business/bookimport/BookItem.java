/*
 * Serializable record of a scanned file or folder, built by one of two constructors and later sent
 * in intents. Its identity is the path alone: equals and hashCode ignore name, type and size, so
 * sets and list lookups treat two entries for one path as the same.
 */
package jb.activity.mbook.business.bookimport;

import java.io.Serializable;

/**
 * 导入结果中的一项：一本书籍文件，或一个文件夹（type 为 -1）。
 * Two items are equal when they name the same path, so a scan lists each file once.
 */
public class BookItem implements Serializable {

	/**
	 * A fixed id, so serialized items sent between screens keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private String date;
	private int type;
	private long size;
	private boolean imported;
	private int itemCount;
	private int recencyLevel;
	/** 排序用的拼音，由 PinyinSorter 按需填写 */
	public String pinyin;

	/**
	 * 书籍文件
	 * @param type 1 epub, 2 txt, 3 umd
	 * @param imported 是否已在书架上
	 */
	public BookItem(String name, String path, String date, int type, long size, boolean imported) {
		// itemCount stays 0 for a book file.
		this.name = name;
		this.path = path;
		this.date = date;
		this.type = type;
		this.size = size;
		this.imported = imported;
	}

	/**
	 * 文件夹
	 * @param itemCount 文件夹内的项数
	 */
	public BookItem(String name, String path, String date, int type, int itemCount) {
		// size stays 0 and imported stays false for a folder; ResultFragment tells folders apart
		// by type -1.
		this.name = name;
		this.path = path;
		this.date = date;
		this.type = type;
		this.itemCount = itemCount;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	public long getSize() {
		return size;
	}

	public boolean isImported() {
		return imported;
	}

	public int getItemCount() {
		return itemCount;
	}

	// 0: 一天内, 1: 一周内, 2: 一月内, 3: 更早
	public void setRecencyLevel(int recencyLevel) {
		this.recencyLevel = recencyLevel;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BookItem && path != null && path.equals(((BookItem) o).path);
	}

	@Override
	public int hashCode() {
		// Follows equals: a null path hashes to 0, and any other path hashes like its string.
		return path == null ? 0 : path.hashCode();
	}
}
