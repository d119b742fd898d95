/*
 * Opens the app's SQLite database at version 1 and creates its two tables when the file is first
 * made: shanye, a list of names, and filedownload, which keeps one position per name that defaults
 * to 0.
 */
package com.fenmetor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开一个SQLiteOpenHelper，首先执行数据库的onCreate方法，然后返回一个SQLiteDatabase对象
 * 当调用getReadableDatabase()或getWritableDatabase()时，
 * 如果存在匹配的数据库名，则它在打开时调用onOpen()，否则首先调用onCreate()，
 * 然后在返回以前调用onOpen()
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ckjr.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds a new helper on each call and returns its writable database, which runs onCreate
     * first if the database file does not exist yet.
     */
    public static SQLiteDatabase openWritable(Context ctx) {
        return new DBHelper(ctx).getWritableDatabase();
    }

    /**
     * Runs only when no database exists; the primary key on name lets filedownload hold at most
     * one saved position per name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 首页闪现列表表
        db.execSQL("create table shanye(name varchar(40) not null)");

        // 断点下载列表
        db.execSQL("CREATE TABLE filedownload (name varchar(50) NOT NULL,"
                + "position bigint(20) DEFAULT '0',  PRIMARY KEY (name))");
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave existing tables as they are; any schema
     * change needs code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
