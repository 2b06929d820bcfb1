/*
 * A ContentProvider that answers every query with the same single row, a display name and a
 * number, whatever the URI, projection, selection or sort order. Inserts, deletes and updates
 * change nothing and return null or 0.
 */
package com.qualano.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** The phone's contacts: one person with one number, whichever contacts table is asked. */
public class PhoneContacts extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The columns are always DISPLAY_NAME then NUMBER, even when the caller asked for another
		// projection.
		MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		cursor.addRow(new Object[] { "张三", "13900000002" });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
