/*
 * Keeps download bookkeeping in two SQLite tables. Chapter rows are keyed by book and chapter id
 * and carry a state of 0 for pending or 1 for done. Book rows carry a name, a download count and a
 * state. Each read or write method holds the same lock object, so calls from the manager and from
 * the worker thread run one at a time. Lookups that match no row return -1, an empty string or
 * null instead of failing.
 */
package com.jb.chapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * 章节下载缓存数据库封装，负责章节数据表的创建与读写操作。
 */
public class ChapterDatabase extends SQLiteOpenHelper {

	/**
	 * A zero-length array is used only as the monitor for synchronized blocks.
	 */
	private byte lock[] = new byte[0];

	/**
	 * Cached writable handle; the constructor fills it through getDb before any other method can
	 * run.
	 */
	private SQLiteDatabase db = null;

	public ChapterDatabase(Context ctx) {
		// The file is named chapter.db at version 1; onUpgrade does nothing, so raising this
		// number leaves existing tables unchanged.
		super(ctx, "chapter.db", null, 1);
		// Opening here runs onCreate on first use and sets db. clearAll, saveChapters,
		// insertPendingChapters and nextPendingChapter read db directly and rely on this.
		getDb();
	}

	private SQLiteDatabase getDb() {
		if (db == null) {
			db = this.getWritableDatabase();
		}
		return db;
	}

	/**
	 * 书籍下载状态。
	 * 
	 * @param bookid 书籍ID
	 * @return -1: 表示尚无记录 0: 表示正在下载 1：表示下载完成
	 */
	public int getBookState(int bookid) {
		synchronized (lock) {
			// bookid is the primary key, so at most one row comes back.
			Cursor cur = getDb().query(true, "book", new String[] { "state" },
					"bookid=?", new String[] { String.valueOf(bookid) }, null,
					null, null, null);
			// A missing row gives -1; a row created by saveBook starts at the column default of 0.
			int state = cur.moveToNext() ? cur.getInt(cur.getColumnIndex("state")) : -1;
			cur.close();
			return state;
		}
	}

	public void clearAll() {
		synchronized (lock) {
			// An empty where clause makes delete remove every row.
			db.delete("book", "", null);
			db.delete("chapter", "", null);
		}
	}

	public void setBookState(int bookid, int state) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("state", state);
			// Setting a book back to downloading also zeroes its count, so a restarted book counts
			// new chapters from 0. For example, a count of 12 becomes 0.
			if (state == 0) {
				values.put("downloadcount", 0);
			}
			String queries[] = { String.valueOf(bookid) };
			// Without an existing book row this updates nothing and inserts nothing.
			getDb().update("book", values, "bookid=?", queries);
		}
	}

	public void setChapterState(int bookid, int chapterid, int state) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("state", state);

			String queries[] = { String.valueOf(bookid),
					String.valueOf(chapterid) };
			// The composite primary key means this touches at most one chapter row.
			getDb().update("chapter", values, "bookid=? and chapterid=?",
					queries);
		}
	}

	public void saveBook(int bookid, String bookname) {
		synchronized (lock) {
			// replace deletes any row with the same bookid before inserting, so an existing book's
			// downloadcount and state return to their defaults of 0.
			final String sql = "replace into book ( bookid,bookname) VALUES ( ?,? ) ";
			SQLiteStatement s = getDb().compileStatement(sql);
			try {
				s.bindLong(1, bookid);
				s.bindString(2, bookname);
				s.executeInsert();
			} catch (Exception e) {
				// Failures are only printed; the caller is not told.
				e.printStackTrace();
			} finally {
				s.close();
			}
		}
	}

	public void saveChapters(List chapters) {
		synchronized (lock) {
			// Only the two key columns are written, so a replaced row gets state 0 again and a
			// finished chapter becomes pending.
			final String sql = "replace into chapter ( bookid , chapterid) VALUES ( ?,?) ";
			SQLiteStatement s = getDb().compileStatement(sql);
			try {
				// The whole batch runs in one transaction. If any insert throws,
				// setTransactionSuccessful is skipped and endTransaction rolls every row back.
				db.beginTransaction();
				for (int i = 0; i < chapters.size(); i++) {
					// Clears the previous row's values before the compiled statement is reused.
					s.clearBindings();
					// Each element must be a ChapterItem; otherwise the ClassCastException is
					// caught and the batch rolls back.
					s.bindLong(1, ((ChapterItem) chapters.get(i)).getBookId());
					s.bindLong(2, ((ChapterItem) chapters.get(i))
							.getChapterId());
					s.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				s.close();
			}
		}
	}

	public ChapterItem nextPendingChapter() {
		synchronized (lock) {
			ChapterItem item = null;
			// Picks one pending chapter across all books, ordered only by chapterid. For example,
			// book 7 chapter 3 comes before book 2 chapter 5.
			Cursor cursor = db.query("chapter", new String[] { "bookid",
					"chapterid" }, "state=? ", new String[] { String.valueOf(0) },
					null, null, "chapterid asc", "1");
			if (cursor.moveToNext()) {
				item = new ChapterItem();
				item.setBookId(cursor.getInt(cursor.getColumnIndex("bookid")));
				item.setChapterId(cursor.getInt(cursor
						.getColumnIndex("chapterid")));
				// Set to 0 because the query selected only pending rows.
				item.setState(0);
			}
			cursor.close();
			return item;
		}
	}

	public ChapterItem nextChapterAfter(int bookid,int chapterid){
		synchronized (lock) {
			ChapterItem item = null;
			// Searches only the same book, strictly after the given chapter. After (5, 10) with
			// chapters 8, 11 and 12 pending, it returns 11; chapter 8 is not returned.
			Cursor cursor = getDb().query("chapter", new String[] { "bookid",
					"chapterid" }, "bookid=? and chapterid>? and state=?", new String[] {String.valueOf(bookid),String.valueOf(chapterid), String.valueOf(0) },
					null, null, "chapterid asc", "1");
			if (cursor.moveToNext()) {
				item = new ChapterItem();
				item.setBookId(cursor.getInt(cursor.getColumnIndex("bookid")));
				item.setChapterId(cursor.getInt(cursor
						.getColumnIndex("chapterid")));
				item.setState(0);
			}
			cursor.close();
			return item;
		}
	}
	
	public String getBookName(int bookid){
		synchronized (lock) {
			Cursor cur = getDb().query(true, "book", new String[] { "bookname" },
					"bookid=?", new String[] { String.valueOf(bookid) }, null,
					null, null, null);
			// Returns an empty string when the book has no row.
			String bookname = cur.moveToNext() ? cur.getString(cur.getColumnIndex("bookname")) : "";
			cur.close();
			return bookname;
		}
	}
	public void setDownloadCount(int bookid,int count){
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("downloadcount", count);
			String queries[] = { String.valueOf(bookid) };
			// As in setBookState, nothing changes if the book row is missing.
			getDb().update("book", values, "bookid=?", queries);
		}	
	}
	
	public void insertPendingChapters(List chapters) {
		synchronized (lock) {
			// Unlike saveChapters, this writes state 0 explicitly.
			final String sql = "replace into chapter ( bookid , chapterid , state) VALUES ( ?,?,?) ";
			SQLiteStatement s = getDb().compileStatement(sql);
			try {
				db.beginTransaction();
				for (int i = 0; i < chapters.size(); i++) {
					s.clearBindings();
					s.bindLong(1, ((ChapterItem) chapters.get(i)).getBookId());
					s.bindLong(2, ((ChapterItem) chapters.get(i))
							.getChapterId());
					s.bindLong(3, 0);
					s.executeInsert();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				s.close();
			}
		}
	}
	
	public int getDownloadCount(int bookid){
		synchronized (lock) {
			Cursor cur = getDb().query(true, "book", new String[] { "downloadcount" }, "bookid=?",
					new String[] { String.valueOf(bookid)}, null, null, null, null);
			// Returns -1 when the book has no row.
			int count = cur.moveToNext() ? cur.getInt(cur.getColumnIndex("downloadcount")) : -1;
			cur.close();
			return count;
		}
	}

	/**
	 * Both tables use IF NOT EXISTS. The chapter table's composite key lets a repeated save
	 * replace a row instead of duplicating it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 章节表
		String sqlCreate = "CREATE TABLE IF NOT EXISTS " + "chapter" + "("
				+ "bookid INTEGER, " + "chapterid INTEGER, "
				+ "state INTEGER  DEFAULT 0," + "  primary key (bookid,chapterid) );";
		db.execSQL(sqlCreate);

		// 书籍表
		sqlCreate = "CREATE TABLE IF NOT EXISTS " + "book" + "(" + "bookid INTEGER  PRIMARY KEY, "
				+ "bookname TEXT  DEFAULT '', "
				+ "downloadcount INTEGER DEFAULT 0, " + "state INTEGER  DEFAULT 0)";
		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
