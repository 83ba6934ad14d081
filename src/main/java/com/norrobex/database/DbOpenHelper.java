/*
 * Creates the schema of norrobex_books.db at version 1. SQLiteOpenHelper calls onCreate once, when
 * the file is first opened and has no tables yet.
 */
package com.norrobex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of BookDataManager's database.
 */
class DbOpenHelper extends SQLiteOpenHelper
{
	DbOpenHelper(Context context)
	{
		super(context, "norrobex_books.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// read_time defaults to 0 because valuesOf never writes it, so a new row counts as unread
		// until savePosition sets it.
		db.execSQL("CREATE TABLE book (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT, type INTEGER,"
				+ " title TEXT, author TEXT, cover TEXT, path TEXT, format INTEGER, chapter INTEGER, chapter_id INTEGER,"
				+ " chapter_offset INTEGER, page INTEGER, progress REAL, status INTEGER, book_key TEXT, fwi INTEGER,"
				+ " pay_id INTEGER, pid INTEGER, channel TEXT, version INTEGER, size INTEGER, update_time INTEGER,"
				+ " read_time INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, book INTEGER, chapter INTEGER,"
				+ " chapter_id INTEGER, page INTEGER, position INTEGER, progress REAL, content TEXT, time INTEGER)");
		// IF NOT EXISTS lets this statement succeed even when a notes table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " book_id TEXT, chapter_id INTEGER, chapter_name TEXT, start_offset INTEGER,"
				+ " end_offset INTEGER, content TEXT, remark TEXT, time INTEGER)");
		// The UNIQUE name keeps one row per search word.
		db.execSQL("CREATE TABLE SearchKeyWord (name TEXT UNIQUE, flag INTEGER, weight INTEGER, code INTEGER, py TEXT)");
		// The same name may appear once per type.
		db.execSQL("CREATE TABLE HotSearch (name TEXT, type INTEGER, hot INTEGER, code INTEGER, py TEXT, UNIQUE(name, type))");
		// popup_id as the primary key is what makes savePopups skip popups that are already
		// stored.
		db.execSQL("CREATE TABLE popup (popup_id INTEGER PRIMARY KEY, type INTEGER, left_text TEXT, left_action TEXT,"
				+ " right_text TEXT, right_action TEXT, image_url TEXT, image_action TEXT, display_mode INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
