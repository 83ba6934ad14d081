/*
 * Holds one book's catalog in memory: a flat chapter list plus volumes that group the same
 * ChapterItem objects, with lookups that either find an entry or create one.
 */
package com.jb.d.a.catalog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookCatalog {
	public int bookId = 0;
	public String bookName = "";
	public int totalChapters = 0;
	public int billingType = 0;
	public List chapters = new ArrayList();
	public List volumes = new ArrayList();

	/**
	 * Linear search by id; on a miss it returns a fresh item bound to this catalog but does not
	 * add it to chapters, so the caller must append it.
	 */
	public ChapterItem findChapter(int chapterID) {
		for (Iterator iter = chapters.iterator(); iter.hasNext();) {
			ChapterItem item = (ChapterItem)iter.next();
			if (chapterID == item.id) {
				return item;
			}
		}
		return new ChapterItem(this, chapterID);
	}

	public Volume findVolume(String name) {
		for (Iterator iter = volumes.iterator(); iter.hasNext();) {
			Volume item = (Volume)iter.next();
			if (TextUtils.equals(item.name, name)) {
				return item;
			}
		}
		Volume v = new Volume(this, name);
		volumes.add(v);
		return v;
	}

	/**
	 * Only the first chapter of each volume is checked, so this reports whether the item opens
	 * some volume.
	 */
	public boolean containsChapter(ChapterItem item) {
		for (Iterator i = volumes.iterator(); i.hasNext();) {
			Volume vol = (Volume) i.next();
			if (vol != null && vol.chapters != null
					&& vol.chapters.size() > 0) {
				ChapterItem first = (ChapterItem) vol.chapters.get(0);
				if (item.id == first.id) {
					return true;
				}
			}
		}
		return false;
	}
	
	public ChapterItem getChapter(int index) {
		if (chapters != null) {
			if (chapters.size() > index) {
				return (ChapterItem) chapters.get(index);
			}
		}
		return null;
	}
}
