/*
 * Static helpers that map Java nulls to SQL NULL. Dates are stored as millisecond longs.
 */
package com.norrobex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * utility helper for safely read and write some data to the database
 *
 */
public abstract class DbBindHelper {

    /**
     * Returns null for a NULL column; otherwise reads the long as epoch milliseconds.
     */
    public static Date readDate(Cursor query, int column) {
        return query.isNull(column) ? null : new Date(query.getLong(column));
    }

    public static void bindStringOrNull(SQLiteStatement insert, int param, String value) {
        if (value != null) {
            insert.bindString(param, value);
        } else {
            insert.bindNull(param);
        }
    }

    /**
     * Stores the date as getTime() milliseconds, the same form readDate reads back.
     */
    public static void bindDateOrNull(SQLiteStatement insert, int param, Date value) {
        if (value != null) {
            insert.bindLong(param, value.getTime());
        } else {
            insert.bindNull(param);
        }
    }
}
