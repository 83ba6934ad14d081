/*
 * Reads book, last-read and bookmark rows out of an older SQLite file into the current record
 * types. The single instance opens the file in its constructor and keeps it in a static field, so
 * the first context passed to getInstance decides which file is used. Each reader maps columns by
 * name through the small getters, which turn a missing column or a NULL into 0, 0.0 or "". That
 * lets one reader handle every older layout.
 */
package com.norrobex.database.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrobex.database.BookRecord;
import com.jb.book.parser.record.LastRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The database of earlier versions ("NORROBEX"): tables books, lastreads and bookmarks, read once
 * by LegacyDataImporter and then dropped. Columns an older version lacks read as defaults.
 */
public class LegacyDbHelper
{
	public static SQLiteDatabase database = null;
	private static LegacyDbHelper instance = null;

	private LegacyDbHelper(Context context)
	{
		// openOrCreateDatabase creates an empty file when none exists, so the tables may be
		// missing. tableExists lets a caller check before reading.
		database = context.openOrCreateDatabase("NORROBEX", Context.MODE_PRIVATE, null);
	}

	public static synchronized LegacyDbHelper getInstance(Context context)
	{
		if(null == instance)
			instance = new LegacyDbHelper(context);
		return instance;
	}

	public boolean tableExists(SQLiteDatabase db, String table)
	{
		// True when sqlite_master lists a table with exactly this name.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
		try
		{
			return c.moveToFirst();
		}
		finally
		{
			c.close();
		}
	}

	private static int getInt(Cursor c, String column)
	{
		int i = c.getColumnIndex(column);
		// getColumnIndex returns -1 for an absent column, which reads as 0, the same as a NULL
		// value.
		return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
	}

	private static float getFloat(Cursor c, String column)
	{
		int i = c.getColumnIndex(column);
		return i < 0 || c.isNull(i) ? 0.0f : c.getFloat(i);
	}

	private static String getString(Cursor c, String column)
	{
		int i = c.getColumnIndex(column);
		return i < 0 || c.isNull(i) ? "" : c.getString(i);
	}

	// dbVer: the old database's version; its rows are read column by column whatever it is
	public List readBooks(int dbVer)
	{
		List books = new ArrayList();
		Cursor c = database.query("books", null, null, null, null, null, "_id");
		try
		{
			while(c.moveToNext())
			{
				BookRecord book = new BookRecord();
				book.id = getInt(c, "_id");
				book.type = getInt(c, "type");
				book.state = book.type;
				// Only local types below 6 carry a format; store books get 0.
				book.format = book.type < 6 ? book.type : 0;
				book.path = getString(c, "path");
				// filePath copies path for every type here, unlike readRecord, which uses the book
				// id for store books.
				book.filePath = book.path;
				book.title = getString(c, "title");
				book.name = book.title;
				book.author = getString(c, "author");
				book.bookId = getString(c, "book_id");
				book.status = getInt(c, "status");
				book.key = getString(c, "key");
				books.add(book);
			}
		}
		finally
		{
			c.close();
		}
		return books;
	}

	public List readLastReads()
	{
		List reads = new ArrayList();
		Cursor c = database.query("lastreads", null, null, null, null, null, null);
		try
		{
			while(c.moveToNext())
			{
				LastRead read = new LastRead();
				// Each row keeps the old book id; insertLastRead matches read.bookId against the
				// new table's _id.
				read.bookId = getInt(c, "book_id");
				read.chapter = getInt(c, "chapter");
				read.offset = getInt(c, "offset");
				read.position = getInt(c, "position");
				read.progress = getFloat(c, "progress");
				reads.add(read);
			}
		}
		finally
		{
			c.close();
		}
		return reads;
	}

	public List readBookmarks()
	{
		List marks = new ArrayList();
		Cursor c = database.query("bookmarks", null, null, null, null, null, null);
		try
		{
			while(c.moveToNext())
			{
				LegacyBookmark mark = new LegacyBookmark();
				mark.bookId = getInt(c, "book_id");
				mark.mark.chapterIndex = getInt(c, "chapter");
				mark.mark.position = getInt(c, "position");
				mark.mark.progress = getFloat(c, "progress");
				mark.mark.content = getString(c, "content");
				// time is read separately so that a missing or NULL column leaves the Bookmark's
				// own default instead of giving the epoch.
				int i = c.getColumnIndex("time");
				if(i >= 0 && !c.isNull(i))
					mark.mark.time = new Date(c.getLong(i));
				marks.add(mark);
			}
		}
		finally
		{
			c.close();
		}
		return marks;
	}

	// table is one of the names above
	public void dropTable(String table)
	{
		database.execSQL("DROP TABLE IF EXISTS " + table);
	}
}
