/*
 * Each call opens the database through DBHelper.openWritable, runs one operation and closes it
 * before returning, so no connection is kept between calls. Query rows are fully copied into
 * ContentValues before the cursor closes.
 */
package com.fenmetor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Query/update/insert on the DBHelper database; rows come back as ContentValues.
 */
public final class DbUtil {
	private DbUtil() {
	}

	public static List<ContentValues> query(Context context, String table, String[] columns, String where,
			String[] args) {
		SQLiteDatabase db = DBHelper.openWritable(context);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// There is no grouping, having or order clause, so rows come back in whatever order SQLite
		// returns them.
		Cursor cursor = db.query(table, columns, where, args, null, null, null);
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			rows.add(row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	public static int update(Context context, String table, ContentValues values, String where, String[] args) {
		SQLiteDatabase db = DBHelper.openWritable(context);
		int count = db.update(table, values, where, args);
		db.close();
		return count;
	}

	public static long insert(Context context, String table, String nullHack, ContentValues values) {
		SQLiteDatabase db = DBHelper.openWritable(context);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing.
		long id = db.insert(table, nullHack, values);
		db.close();
		return id;
	}
}
