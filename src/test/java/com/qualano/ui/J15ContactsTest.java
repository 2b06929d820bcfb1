package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J15ContactsTest {

	/** The phone's contacts: one person with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean person = uri.getPath().startsWith("/contacts");
			MatrixCursor cursor = new MatrixCursor(new String[] { person
					? ContactsContract.Contacts.DISPLAY_NAME : ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { person ? "张三" : "13800000001" });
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

	@Test
	public void picksOrTypesThreeContactsAndShowsThemAgain() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SettingActivity settings = Screens.click(Screens.home(), R.id.sys_setting_layout, SettingActivity.class);
		LianxirenSetting1 contacts = Screens.click(settings, R.id.setting_lianxiren_layout, LianxirenSetting1.class);
		Screens.click(contacts.findViewById(R.id.lianxiren_setting1_lianxiren_button1));
		ShadowActivity.IntentForResult pick = shadowOf(contacts).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(contacts).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("13800000001", text(contacts, R.id.lianxiren_setting1_lianxiren_edit1));
		assertEquals("张三", text(contacts, R.id.lianxiren_setting1_lianxiren_name1));
		((TextView) contacts.findViewById(R.id.lianxiren_setting1_lianxiren_edit2)).setText("13800000002");
		((TextView) contacts.findViewById(R.id.lianxiren_setting1_lianxiren_edit3)).setText("13800000003");
		Screens.click(contacts.findViewById(R.id.lianxiren_setting1_submit));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		LianxirenSetting1 again = Screens.click(settings, R.id.setting_lianxiren_layout, LianxirenSetting1.class);
		assertEquals("13800000001", text(again, R.id.lianxiren_setting1_lianxiren_edit1));
		assertEquals("联系人1:张三", text(again, R.id.lianxiren_setting1_lianxiren_name1));
		assertEquals("13800000002", text(again, R.id.lianxiren_setting1_lianxiren_edit2));
		assertEquals("13800000003", text(again, R.id.lianxiren_setting1_lianxiren_edit3));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
