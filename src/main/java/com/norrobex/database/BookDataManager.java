/*
 * Wraps one SQLite database behind a lazily created singleton. init(Context) opens it through
 * DbOpenHelper, and every query goes through getDatabase(), so nothing works before init. Book
 * rows move between a cursor and a BookRecord through readRecord and valuesOf. The type splits
 * them: below 6 is a local file found by path, and 6 and up is a store book found by its server
 * id. Bookmarks and notes are keyed by a book's _id and are removed with it in deleteBook. Notes
 * are read through NoteStore, search words are written by SearchKeyWordSaveTask using this
 * manager, and popups are deduplicated by popup_id.
 */
package com.norrobex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jb.book.epub.data.Bookmark;
import com.jb.book.epub.data.PayController;
import com.jb.book.parser.record.LastRead;
import com.norrobex.notes.NoteStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jb.activity.mbook.business.push.PopupWindowInfo;

/**
 * The app's own database: the books on the shelf with their reading positions, bookmarks, notes,
 * search words, hot words and popups. One file, opened on first use.
 */
public class BookDataManager
{
	private static BookDataManager instance = null;

	/**
	 * Null until init; every method below reaches it through getDatabase.
	 */
	SQLiteDatabase database = null;
	SQLiteStatement hotSearchInsert = null;
	SQLiteStatement keyWordUpdate = null;
	SQLiteStatement keyWordInsert = null;

	private BookDataManager()
	{
	}

	public static synchronized BookDataManager getInstance()
	{
		if(null == instance)
			instance = new BookDataManager();
		return instance;
	}

	// opens the database, again if it was closed
	public synchronized void init(Context context)
	{
		// Reopens only when there is no handle or an earlier one was closed. An open handle is
		// kept, so repeated calls are cheap.
		if(null == database || !database.isOpen())
			database = new DbOpenHelper(context.getApplicationContext()).getWritableDatabase();
	}

	// the open database; init(Context) opens it at the start of the app
	public synchronized SQLiteDatabase getDatabase()
	{
		return database;
	}

	/******* books *******/

	private static BookRecord readRecord(Cursor c)
	{
		BookRecord r = new BookRecord();
		r.id = c.getInt(c.getColumnIndexOrThrow("_id"));
		r.bookId = c.getString(c.getColumnIndexOrThrow("book_id"));
		r.type = c.getInt(c.getColumnIndexOrThrow("type"));
		// state and name are not columns; they copy type and title, so both names read the same
		// value.
		r.state = r.type;
		r.title = c.getString(c.getColumnIndexOrThrow("title"));
		r.name = r.title;
		r.author = c.getString(c.getColumnIndexOrThrow("author"));
		r.cover = c.getString(c.getColumnIndexOrThrow("cover"));
		r.path = c.getString(c.getColumnIndexOrThrow("path"));
		// Local types below 6 read their file from path, while store books use the server book id
		// as filePath. For example, type 7 with book_id "123" gives filePath "123".
		r.filePath = r.type < 6 ? r.path : r.bookId;
		r.format = c.getInt(c.getColumnIndexOrThrow("format"));
		r.chapter = c.getInt(c.getColumnIndexOrThrow("chapter"));
		r.chapterId = c.getInt(c.getColumnIndexOrThrow("chapter_id"));
		r.offset = c.getInt(c.getColumnIndexOrThrow("chapter_offset"));
		r.page = c.getInt(c.getColumnIndexOrThrow("page"));
		r.progress = c.getFloat(c.getColumnIndexOrThrow("progress"));
		r.status = c.getInt(c.getColumnIndexOrThrow("status"));
		r.key = c.getString(c.getColumnIndexOrThrow("book_key"));
		r.fwi = c.getInt(c.getColumnIndexOrThrow("fwi"));
		r.payId = c.getInt(c.getColumnIndexOrThrow("pay_id"));
		r.pid = c.getInt(c.getColumnIndexOrThrow("pid"));
		r.channel = c.getString(c.getColumnIndexOrThrow("channel"));
		r.version = c.getInt(c.getColumnIndexOrThrow("version"));
		r.size = c.getLong(c.getColumnIndexOrThrow("size"));
		r.updateTime = new Date(c.getLong(c.getColumnIndexOrThrow("update_time")));
		r.readTime = c.getLong(c.getColumnIndexOrThrow("read_time"));
		return r;
	}

	private static ContentValues valuesOf(BookRecord r)
	{
		ContentValues v = new ContentValues();
		// Nulls are stored as "" because the lookups compare text; for example, updateBookStatus
		// matches a null key as "".
		v.put("book_id", null == r.bookId ? "" : r.bookId);
		v.put("type", r.type);
		v.put("title", null == r.title ? "" : r.title);
		v.put("author", null == r.author ? "" : r.author);
		v.put("cover", null == r.cover ? "" : r.cover);
		v.put("path", null == r.path ? "" : r.path);
		v.put("format", r.format);
		v.put("chapter", r.chapter);
		v.put("chapter_id", r.chapterId);
		v.put("chapter_offset", r.offset);
		v.put("page", r.page);
		v.put("progress", r.progress);
		v.put("status", r.status);
		v.put("book_key", null == r.key ? "" : r.key);
		v.put("fwi", r.fwi);
		v.put("pay_id", r.payId);
		v.put("pid", r.pid);
		v.put("channel", null == r.channel ? "" : r.channel);
		v.put("version", r.version);
		v.put("size", r.size);
		// _id and read_time are left out. The database assigns _id, and read_time keeps its
		// default 0 on insert and is set only by savePosition.
		v.put("update_time", null == r.updateTime ? System.currentTimeMillis() : r.updateTime.getTime());
		return v;
	}

	private BookRecord queryOne(String where, String[] args)
	{
		// Ordered by _id with a limit of 1, so when several rows match, the oldest is returned.
		// Returns null when none match.
		Cursor c = getDatabase().query("book", null, where, args, null, null, "_id", "1");
		try
		{
			return c.moveToFirst() ? readRecord(c) : null;
		}
		finally
		{
			// The cursor is closed even when readRecord throws on a missing column.
			c.close();
		}
	}

	private List queryAll(String where, String[] args)
	{
		List list = new ArrayList();
		// Newest update_time first; rows with the same time show the later insert first.
		Cursor c = getDatabase().query("book", null, where, args, null, null, "update_time DESC, _id DESC");
		try
		{
			while(c.moveToNext())
				list.add(readRecord(c));
		}
		finally
		{
			c.close();
		}
		return list;
	}

	// a new record, not yet stored, for a local file
	public BookRecord createLocalRecord(String name, String path, int format)
	{
		// Chapter 0 makes the offset count from the start of the book.
		BookRecord r = new BookRecord();
		r.title = name;
		r.name = name;
		r.path = path;
		r.filePath = path;
		r.format = format;
		r.type = format;
		r.state = format;
		r.chapter = 0;
		r.updateTime = new Date();
		return r;
	}

	// a new record for a file found by the import scan; the format comes from the file name
	public BookRecord createRecord(String path, String name, long size)
	{
		// formatFromFileName picks the format from the path, and createLocalRecord also uses that
		// format as the type.
		BookRecord r = createLocalRecord(name, path, com.jb.epub.Book.formatFromFileName(path));
		r.size = size;
		return r;
	}

	public synchronized long insert(BookRecord record)
	{
		// a record belongs to the user who puts it on the shelf (CloudSyncManager shows the current user's)
		if (null == record.channel || record.channel.length() == 0)
			record.channel = com.norrobex.AppConfig.getUserId();
		// SQLiteDatabase.insert returns -1 on failure, and that -1 then becomes the record's id.
		long id = getDatabase().insert("book", null, valuesOf(record));
		record.id = (int) id;
		return id;
	}

	// the legacy importer maps the record's old id to the returned new one, so the record keeps its id
	public long insertBook(BookRecord record)
	{
		int oldId = record.id;
		long id = insert(record);
		record.id = oldId;
		return id;
	}

	public void addRecord(BookRecord record)
	{
		insert(record);
	}

	public BookRecord getById(long id)
	{
		return queryOne("_id=?", new String[] {String.valueOf(id)});
	}

	public BookRecord getBook(long id)
	{
		return getById(id);
	}

	// the record of a local file, or null
	public BookRecord findByPath(String path)
	{
		// Restricted to local types, so a store book whose path happens to match is never
		// returned.
		return queryOne("path=? AND type<6", new String[] {path});
	}

	// the record of a store book by the server's book id, or null
	public BookRecord findByBookId(int bookId)
	{
		// book_id is stored as text, so the int is compared as its decimal string.
		return queryOne("book_id=? AND type>=6", new String[] {String.valueOf(bookId)});
	}

	public BookRecord getRecordById(int bookId)
	{
		return findByBookId(bookId);
	}

	public BookRecord getRecord(int bookId)
	{
		return findByBookId(bookId);
	}

	public BookRecord findBook(int bookId)
	{
		return findByBookId(bookId);
	}

	// every book, newest first; a fresh list the caller may change
	public List getAllRecords()
	{
		return queryAll(null, null);
	}

	// the books read, the last read first
	public List getReadBooks()
	{
		List list = new ArrayList();
		// Only rows that savePosition has touched have a read_time above 0; insertLastRead leaves
		// read_time unchanged.
		Cursor c = getDatabase().query("book", null, "read_time>0", null, null, null, "read_time DESC");
		try
		{
			while(c.moveToNext())
				list.add(readRecord(c));
		}
		finally
		{
			c.close();
		}
		return list;
	}

	public List getShelfBooks()
	{
		return queryAll(null, null);
	}

	public long addNetBook(int bookId, String name, String author, int type)
	{
		BookRecord r = new BookRecord();
		r.bookId = String.valueOf(bookId);
		r.title = name;
		r.author = author;
		r.type = type;
		r.updateTime = new Date();
		return insert(r);
	}

	public long addBook(int bookId, String name, int type)
	{
		return addNetBook(bookId, name, "", type);
	}

	// a CMRead book seen in its directory; userId is who read it
	public long addRecord(int bookId, String name, String userId, int type)
	{
		return addNetBook(bookId, name, "", type);
	}

	public long addSingleBook(int bookId, String name, String imgId, int type)
	{
		// An existing store book with this id is kept as it is and its _id returned, so repeated
		// calls add only one row.
		BookRecord r = findByBookId(bookId);
		if(null != r)
			return r.id;
		r = new BookRecord();
		r.bookId = String.valueOf(bookId);
		r.title = name;
		r.cover = imgId;
		r.type = type;
		r.updateTime = new Date();
		return insert(r);
	}

	public long insertRecord(int bookId, int type, String name, String author, String cover, Date updateTime, String path)
	{
		BookRecord r = new BookRecord();
		r.bookId = String.valueOf(bookId);
		r.type = type;
		r.title = name;
		r.author = author;
		r.cover = cover;
		r.updateTime = updateTime;
		r.path = path;
		return insert(r);
	}

	public void updateRecord(String name, int bookId, int type, String author, String cover, Date updateTime)
	{
		ContentValues v = new ContentValues();
		v.put("title", name);
		v.put("type", type);
		v.put("author", author);
		v.put("cover", cover);
		// updateTime must not be null here, because unlike valuesOf there is no fallback to the
		// current time.
		v.put("update_time", updateTime.getTime());
		// Only store rows (type 6 and up) are changed, and every one of them with this book id.
		getDatabase().update("book", v, "book_id=? AND type>=6", new String[] {String.valueOf(bookId)});
	}

	public void changeType(String bookId, String name, int type)
	{
		ContentValues v = new ContentValues();
		v.put("title", name);
		v.put("type", type);
		getDatabase().update("book", v, "book_id=? AND type>=6", new String[] {bookId});
	}

	public void updateState(String bookId, int state)
	{
		ContentValues v = new ContentValues();
		// The state is kept in the type column, which readRecord copies into both type and state.
		v.put("type", state);
		getDatabase().update("book", v, "book_id=? AND type>=6", new String[] {bookId});
	}

	public void updateVersion(String bookId, int version, int type)
	{
		ContentValues v = new ContentValues();
		v.put("version", version);
		// Needs an exact type match, unlike the other store updates, which take any type from 6
		// up.
		getDatabase().update("book", v, "book_id=? AND type=?", new String[] {bookId, String.valueOf(type)});
	}

	public void updateBookStatus(int id, String key, int status)
	{
		ContentValues v = new ContentValues();
		v.put("status", status);
		// Both _id and key must match. A null key is compared as "", the value valuesOf stores for
		// a null key.
		getDatabase().update("book", v, "_id=? AND book_key=?", new String[] {String.valueOf(id), null == key ? "" : key});
	}

	// the reading position of a book: chapter 1-based, offset inside it, part read 0..1
	public void savePosition(int id, int chapter, int offset, float progress)
	{
		ContentValues v = new ContentValues();
		v.put("chapter", chapter);
		v.put("chapter_offset", offset);
		v.put("progress", progress);
		// Stamping read_time puts the book first in getReadBooks.
		v.put("read_time", System.currentTimeMillis());
		getDatabase().update("book", v, "_id=?", new String[] {String.valueOf(id)});
	}

	public void insertLastRead(LastRead read)
	{
		ContentValues v = new ContentValues();
		v.put("chapter", read.chapter);
		v.put("chapter_offset", read.offset);
		v.put("page", read.position);
		v.put("progress", read.progress);
		// read.bookId is matched against this table's _id, and read_time is not set.
		getDatabase().update("book", v, "_id=?", new String[] {String.valueOf(read.bookId)});
	}

	/******* bookmarks *******/

	public long insertBookmark(int bookId, Bookmark mark)
	{
		ContentValues v = new ContentValues();
		v.put("book", bookId);
		v.put("chapter", mark.chapterIndex);
		v.put("chapter_id", mark.chapterId);
		v.put("page", mark.pageIndex);
		v.put("position", mark.position);
		v.put("progress", mark.progress);
		v.put("content", mark.content);
		// A mark without a time gets the current time. Its id comes from the insert, so it is -1
		// if the insert failed.
		v.put("time", null == mark.time ? System.currentTimeMillis() : mark.time.getTime());
		mark.id = getDatabase().insert("bookmark", null, v);
		return mark.id;
	}

	// the book (by its _id) leaves the shelf with its bookmarks and notes
	public void deleteBook(long id)
	{
		// Bookmarks and notes go first, keyed by the book's _id (as text for notes), and then the
		// book row itself.
		getDatabase().delete("bookmark", "book=?", new String[] {String.valueOf(id)});
		getDatabase().delete("notes", "book_id=?", new String[] {String.valueOf(id)});
		getDatabase().delete("book", "_id=?", new String[] {String.valueOf(id)});
	}

	public void deleteBookmark(long id)
	{
		getDatabase().delete("bookmark", "_id=?", new String[] {String.valueOf(id)});
	}

	// the book with its bookmarks, newest first; null when there is no such book
	public PayController getBookRecord(int id)
	{
		BookRecord book = getById(id);
		if(null == book)
			return null;
		PayController result = new PayController();
		result.bookName = book.title;
		// Local books give their path as bookId and store books their server id, matching
		// readRecord's filePath rule.
		result.bookId = book.type < 6 ? book.path : book.bookId;
		// Newest bookmarks first; marks with the same time show the later insert first.
		Cursor c = getDatabase().query("bookmark", null, "book=?", new String[] {String.valueOf(id)}, null, null, "time DESC, _id DESC");
		try
		{
			while(c.moveToNext())
			{
				Bookmark mark = new Bookmark();
				mark.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				mark.chapterIndex = c.getInt(c.getColumnIndexOrThrow("chapter"));
				mark.chapterId = c.getInt(c.getColumnIndexOrThrow("chapter_id"));
				mark.pageIndex = c.getInt(c.getColumnIndexOrThrow("page"));
				mark.position = c.getInt(c.getColumnIndexOrThrow("position"));
				mark.progress = c.getFloat(c.getColumnIndexOrThrow("progress"));
				mark.content = c.getString(c.getColumnIndexOrThrow("content"));
				mark.time = new Date(c.getLong(c.getColumnIndexOrThrow("time")));
				result.bookmarks.add(mark);
			}
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/******* notes (table kept by com.norrobex.notes.NoteStore) *******/

	// the notes of a book (bookId: its record id as text); which is not used
	public List getNotes(String bookId, int which)
	{
		return NoteStore.getNotes(bookId);
	}

	public int getNoteCount()
	{
		Cursor c = getDatabase().rawQuery("SELECT COUNT(*) FROM notes", null);
		try
		{
			// Counts the notes of all books together, not of one book.
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
		finally
		{
			c.close();
		}
	}

	/******* search words *******/

	// stores the words (SearchKeyWord): a known name is updated, a new one added
	public synchronized void saveKeyWords(List words)
	{
		// The task runs right here on the caller's thread, while this manager's lock is held.
		new SearchKeyWordSaveTask(this, words).run();
	}

	int countKeyWord(String name)
	{
		Cursor c = getDatabase().rawQuery("SELECT COUNT(*) FROM SearchKeyWord WHERE name=?", new String[] {name});
		try
		{
			// name is UNIQUE in SearchKeyWord, so this count is 0 or 1.
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
		finally
		{
			c.close();
		}
	}

	/******* popups *******/

	private static PopupWindowInfo readPopup(Cursor c)
	{
		PopupWindowInfo p = new PopupWindowInfo();
		p.setPopupId(c.getInt(c.getColumnIndexOrThrow("popup_id")));
		p.setType(c.getInt(c.getColumnIndexOrThrow("type")));
		p.setLeftButtonText(c.getString(c.getColumnIndexOrThrow("left_text")));
		p.setLeftButtonAction(c.getString(c.getColumnIndexOrThrow("left_action")));
		p.setRightButtonText(c.getString(c.getColumnIndexOrThrow("right_text")));
		p.setRightButtonAction(c.getString(c.getColumnIndexOrThrow("right_action")));
		p.setImageUrl(c.getString(c.getColumnIndexOrThrow("image_url")));
		p.setImageAction(c.getString(c.getColumnIndexOrThrow("image_action")));
		p.setDisplayMode(c.getInt(c.getColumnIndexOrThrow("display_mode")));
		return p;
	}

	private List queryPopups(String where, String[] args)
	{
		List list = new ArrayList();
		Cursor c = getDatabase().query("popup", null, where, args, null, null, "popup_id");
		try
		{
			while(c.moveToNext())
				list.add(readPopup(c));
		}
		finally
		{
			c.close();
		}
		return list;
	}

	// stores the popups not seen before; returns how many were new
	public synchronized long savePopups(List popups)
	{
		long count = 0;
		for(int i = 0; i < popups.size(); i++)
		{
			PopupWindowInfo p = (PopupWindowInfo) popups.get(i);
			ContentValues v = new ContentValues();
			v.put("popup_id", p.getPopupId());
			v.put("type", p.getType());
			v.put("left_text", p.getLeftButtonText());
			v.put("left_action", p.getLeftButtonAction());
			v.put("right_text", p.getRightButtonText());
			v.put("right_action", p.getRightButtonAction());
			v.put("image_url", p.getImageUrl());
			v.put("image_action", p.getImageAction());
			v.put("display_mode", p.getDisplayMode());
			// With CONFLICT_IGNORE, inserting a popup_id that is already stored returns -1 and
			// leaves the stored row untouched, display_mode included. For example, three popups
			// with one known id return 2.
			if(getDatabase().insertWithOnConflict("popup", null, v, SQLiteDatabase.CONFLICT_IGNORE) >= 0)
				count++;
		}
		return count;
	}

	public void savePopupInfos(List popups)
	{
		savePopups(popups);
	}

	// popups not shown yet (display mode 0)
	public List getPendingPopups()
	{
		// When updatePopup sets a non-zero mode, the popup drops out of this list.
		return queryPopups("display_mode=0", null);
	}

	// popups of one type not shown yet
	public List getPopupInfos(int type)
	{
		return queryPopups("display_mode=0 AND type=?", new String[] {String.valueOf(type)});
	}

	public void updatePopup(PopupWindowInfo popup)
	{
		ContentValues v = new ContentValues();
		v.put("display_mode", popup.getDisplayMode());
		// Only display_mode is written; the other fields of the stored popup stay as they were
		// first saved.
		getDatabase().update("popup", v, "popup_id=?", new String[] {String.valueOf(popup.getPopupId())});
	}
}
