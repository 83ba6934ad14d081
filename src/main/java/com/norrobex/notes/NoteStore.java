package com.norrobex.notes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.data.NoteInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * 读书笔记存储：书籍数据库中的 notes 表。
 * A note is a selection of a book, so it is found by book id, chapter and start/end offsets.
 */
public class NoteStore {
	private static final String TABLE = "notes";
	private static final String WHERE_NOTE = "book_id=? AND chapter_id=? AND start_offset=? AND end_offset=?";
	// the notes table is made with the book database (DbOpenHelper)
	private static SQLiteDatabase getDatabase() {
		return BookDataManager.getInstance().getDatabase();
	}

	private static String[] keyOf(NoteInfo note) {
		return new String[] { note.getBookId(), String.valueOf(note.getChapterId()),
				String.valueOf(note.getOffset()), String.valueOf(note.getEndOffset()) };
	}

	private static ContentValues valuesOf(NoteInfo note) {
		ContentValues values = new ContentValues();
		values.put("book_id", note.getBookId());
		values.put("chapter_id", note.getChapterId());
		values.put("chapter_name", note.getChapterName());
		values.put("start_offset", note.getOffset());
		values.put("end_offset", note.getEndOffset());
		values.put("content", note.getContent());
		values.put("remark", note.getRemark());
		values.put("time", note.getTime() != null ? note.getTime().getTime() : System.currentTimeMillis());
		return values;
	}

	/**
	 * 添加笔记；同一段选中文字已有笔记时改为更新
	 */
	public static synchronized void addNote(NoteInfo note) {
		SQLiteDatabase db = getDatabase();
		if (note.getTime() == null) {
			note.setTime(new Date());
		}
		if (db.update(TABLE, valuesOf(note), WHERE_NOTE, keyOf(note)) == 0) {
			db.insert(TABLE, null, valuesOf(note));
		}
	}

	public static synchronized void updateNote(NoteInfo note) {
		getDatabase().update(TABLE, valuesOf(note), WHERE_NOTE, keyOf(note));
	}

	public static synchronized void deleteNote(NoteInfo note) {
		getDatabase().delete(TABLE, WHERE_NOTE, keyOf(note));
	}

	/**
	 * 一本书的全部笔记，按章节和位置排列
	 */
	public static synchronized ArrayList<NoteInfo> getNotes(String bookId) {
		ArrayList<NoteInfo> notes = new ArrayList<NoteInfo>();
		Cursor c = getDatabase().query(TABLE, null, "book_id=?", new String[] { bookId }, null, null,
				"chapter_id, start_offset");
		try {
			while (c.moveToNext()) {
				NoteInfo note = new NoteInfo();
				note.setBookId(c.getString(c.getColumnIndex("book_id")));
				note.setChapterId(c.getInt(c.getColumnIndex("chapter_id")));
				note.setChapterName(c.getString(c.getColumnIndex("chapter_name")));
				note.setOffset(c.getInt(c.getColumnIndex("start_offset")));
				note.setEndOffset(c.getInt(c.getColumnIndex("end_offset")));
				note.setContent(c.getString(c.getColumnIndex("content")));
				note.setRemark(c.getString(c.getColumnIndex("remark")));
				note.setTime(new Date(c.getLong(c.getColumnIndex("time"))));
				notes.add(note);
			}
		} finally {
			c.close();
		}
		return notes;
	}

	/**
	 * 有笔记的书：每项为 {书籍id, 笔记数}，最近记笔记的书在前
	 */
	public static synchronized ArrayList<String[]> getNoteBooks() {
		ArrayList<String[]> books = new ArrayList<String[]>();
		Cursor c = getDatabase().query(TABLE, new String[] { "book_id", "COUNT(*)", "MAX(time)" },
				null, null, "book_id", null, "MAX(time) DESC");
		try {
			while (c.moveToNext()) {
				books.add(new String[] { c.getString(0), String.valueOf(c.getInt(1)) });
			}
		} finally {
			c.close();
		}
		return books;
	}
}
