/*
 * Registers PhoneContacts under the contacts authority and opens the contacts setting screen from
 * home. The first slot is filled by answering its ACTION_PICK request with the contact URI for id
 * 7, the other two are typed, and the list is saved. A freshly opened screen must then show all
 * three numbers and the name prefixed "联系人1:", and a second save must not prefix it again.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void picksOrTypesThreeContactsAndShowsThemAgain() {
		// Queries against ContactsContract.AUTHORITY go to PhoneContacts, which supplies the
		// number and name asserted for id 7.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		SettingActivity settings = Screens.click(Screens.home(), R.id.sys_setting_layout, SettingActivity.class);
		LianxirenSetting1 contacts = Screens.click(settings, R.id.setting_lianxiren_layout, LianxirenSetting1.class);
		Screens.click(contacts.findViewById(R.id.lianxiren_setting1_lianxiren_button1));
		ShadowActivity.IntentForResult pick = shadowOf(contacts).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(contacts).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		// Right after picking, the name has no prefix; the prefixed form appears only on a
		// reopened screen.
		assertEquals("13900000002", text(contacts, R.id.lianxiren_setting1_lianxiren_edit1));
		assertEquals("张三", text(contacts, R.id.lianxiren_setting1_lianxiren_name1));
		((TextView) contacts.findViewById(R.id.lianxiren_setting1_lianxiren_edit2)).setText("13800000002");
		((TextView) contacts.findViewById(R.id.lianxiren_setting1_lianxiren_edit3)).setText("13800000003");
		Screens.click(contacts.findViewById(R.id.lianxiren_setting1_submit));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// A new instance shows what was saved, not what the first screen still holds.
		LianxirenSetting1 again = Screens.click(settings, R.id.setting_lianxiren_layout, LianxirenSetting1.class);
		assertEquals("13900000002", text(again, R.id.lianxiren_setting1_lianxiren_edit1));
		assertEquals("联系人1:张三", text(again, R.id.lianxiren_setting1_lianxiren_name1));
		assertEquals("13800000002", text(again, R.id.lianxiren_setting1_lianxiren_edit2));
		assertEquals("13800000003", text(again, R.id.lianxiren_setting1_lianxiren_edit3));
		// saved again, the name stays as picked
		Screens.click(again.findViewById(R.id.lianxiren_setting1_submit));
		again = Screens.click(settings, R.id.setting_lianxiren_layout, LianxirenSetting1.class);
		assertEquals("联系人1:张三", text(again, R.id.lianxiren_setting1_lianxiren_name1));
	}

	/**
	 * Shared reader for the text of any TextView on a screen.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
