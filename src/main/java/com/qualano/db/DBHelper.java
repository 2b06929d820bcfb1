/*
 * Creates and versions the SQLite file that AccessHelper opens, which holds one table whose column
 * names come from DBInfo. An upgrade drops the table and recreates it, so stored tokens are lost
 * whenever DATABASE_VERSION rises.
 */
package com.qualano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualano.common.DBInfo;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "aid.db";
	public static final String DATABASE_TABLE = "weibo";
	public static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _ID autoincrements, and the other three columns are plain text with no constraint, so
		// nulls and duplicate user ids are accepted.
		String DATABASE_CREATE = "CREATE TABLE " + DATABASE_TABLE + " ("
				+ DBInfo._ID + " integer primary key autoincrement ,"
				+ DBInfo.USERID + " text,"
				+ DBInfo.ACCESSTOKEN + " text,"
				+ DBInfo.ACCESSSECRET + " text"
				+ ");";
		System.out.println(DATABASE_CREATE);
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + DATABASE_TABLE);
		onCreate(db);
	}
}
