/*
 * Reads and writes rows of the token table that DBHelper creates. open builds the helper and gets
 * a database handle. The query methods turn rows into AccessInfo objects using the column indexes
 * from DBInfo, and create, update and delete write through the same handle. Every method except
 * the constructor and open uses db, so open must be called first and close last.
 */
package com.qualano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualano.common.AccessInfo;
import com.qualano.common.DBInfo;

import java.util.ArrayList;

public class AccessHelper {
	DBHelper dbHelper;
	Context context;
	SQLiteDatabase db;
	
	
	public AccessHelper(Context context){
		this.context= context;
	}
	
	public AccessHelper open(){
		dbHelper = new DBHelper(context);
		try{
			// If a readable handle cannot be obtained, it falls back to a writable one; should
			// that also throw, the exception propagates and db stays unset.
			db = dbHelper.getReadableDatabase();
		}catch (Exception e){
			db = dbHelper.getWritableDatabase();
		}
		return this;
	}
	
	public void close(){
		db.close();
	}
	
	public boolean delete(){
		// A null where clause removes every row, and the result is true only when at least one row
		// was deleted.
		int result =db.delete(DBHelper.DATABASE_TABLE, null, null);
		return result>0;
	}
	
	
	public ArrayList<AccessInfo> getAccessInfos(){
		ArrayList<AccessInfo> list = new ArrayList<AccessInfo>();
		// Querying with FROM fixes the column order, so indexes 1 to 3 read user id, token and
		// secret; _ID at index 0 is never copied.
		Cursor c = db.query(DBHelper.DATABASE_TABLE, DBInfo.FROM, null, null,
				null, null, null);
		// An empty table yields an empty list, never null.
		if( c.getCount() >0){
		
			c.moveToFirst();
			while (!c.isAfterLast()) {
				AccessInfo accessInfo = new AccessInfo();
				accessInfo.setUserId(c.getString(DBInfo.USERID_COLUMN));
				accessInfo.setAccessToken(c.getString(DBInfo.ACCESSTOKEN_COLUMN));
				accessInfo.setAccessSecret(c.getString(DBInfo.ACCESSSECRET_COLUMN));
				list.add(accessInfo);
				c.moveToNext();
			} 
		}
		c.close();
		return list;
	
	}
	/**
	 * Returns the first row of an unordered query, or null when the table is empty.
	 */
	public AccessInfo getAccessInfo(){
		AccessInfo accessInfo = null;
		Cursor c = db.query(DBHelper.DATABASE_TABLE, DBInfo.FROM, null, null,
				null, null, null);
		if( c.getCount() >0){
			
			c.moveToFirst();
			accessInfo = new AccessInfo();
			accessInfo.setUserId(c.getString(DBInfo.USERID_COLUMN));
			accessInfo.setAccessToken(c.getString(DBInfo.ACCESSTOKEN_COLUMN));
			accessInfo.setAccessSecret(c.getString(DBInfo.ACCESSSECRET_COLUMN));
		}
		c.close();
		return accessInfo;
		
	}
	

	
	/**
	 * Returns the first row whose USERID equals userId, or null when no row matches.
	 */
	public AccessInfo getAccessInfos(String userId){
		AccessInfo accessInfo = null;
		String where = DBInfo.USERID+"=?";
		String[] whereArgs = {userId};
		// a null id matches no row
		if (userId == null) {
			where = DBInfo.USERID+"=null";
			whereArgs = null;
		}
		Cursor c = db.query(DBHelper.DATABASE_TABLE, DBInfo.FROM, where, whereArgs,
				null, null, null);
		if( c.getCount() >0){
		
			c.moveToFirst();
			accessInfo = new AccessInfo();
			accessInfo.setUserId(c.getString(DBInfo.USERID_COLUMN));
			accessInfo.setAccessToken(c.getString(DBInfo.ACCESSTOKEN_COLUMN));
			accessInfo.setAccessSecret(c.getString(DBInfo.ACCESSSECRET_COLUMN));
		}
		c.close();
		return accessInfo;
	
	}
	/**
	 * Inserts one row and returns SQLiteDatabase.insert's row id, which is -1 on failure; an
	 * existing row for the same user is not checked, so a second create adds a second row.
	 */
	public long create(AccessInfo accessInfo){
		ContentValues cv = new ContentValues();
		cv.put(DBInfo.USERID, accessInfo.getUserId());
		cv.put(DBInfo.ACCESSTOKEN, accessInfo.getAccessToken());
		cv.put(DBInfo.ACCESSSECRET, accessInfo.getAccessSecret());
		return db.insert(DBHelper.DATABASE_TABLE, null, cv);
	}
	
	public boolean update(AccessInfo accessInfo) {
		ContentValues values = new ContentValues();	
		values.put(DBInfo.USERID, accessInfo.getUserId());
		values.put(DBInfo.ACCESSTOKEN, accessInfo.getAccessToken());
		values.put(DBInfo.ACCESSSECRET, accessInfo.getAccessSecret());

		String where = DBInfo.USERID + "=?";
		String[] whereArgs = {accessInfo.getUserId()};
		// a null id matches no row
		if (accessInfo.getUserId() == null) {
			where = DBInfo.USERID + "=null";
			whereArgs = null;
		}
		// Overwrites every row with this USERID and returns true when at least one changed;
		// nothing is inserted when no row matches.
		return db.update(DBHelper.DATABASE_TABLE, values, where, whereArgs) > 0;
	}

}
