/*
 * Drives the settings screens behind WeijiControlActivity the way a user would, tapping through
 * Screens and then reading back the shared "j_file" preferences that each screen writes. One long
 * test walks every row of NewWeijiSettings in turn and checks both the stored keys and the visible
 * state of the rows: contacts, message texts, the pingan switch, the unlock password, the answer
 * toggles and the location row. A second test starts JiesuoEdit directly with a password already
 * stored. It checks that a change is refused when the old password or the confirmation is wrong.
 * Both tests use the prefs field, which is bound again before each one.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrisisSettingsTest {

	/**
	 * Handle on the "j_file" preferences that the settings screens write to; the assertions read
	 * it directly rather than through any screen.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Bound before every test, using the same file name and mode that the screens use.
		prefs = Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the whole text of an EditText found by id; the screen must already be created so
	 * findViewById can resolve the view.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void everyRowStoresWhatTheCrisisModeReads() {
		WeijiControlActivity control = Screens.click(Screens.home(), R.id.weijimoshi_layout, WeijiControlActivity.class);
		NewWeijiSettings settings = Screens.click(control, R.id.weiji_new_setting_button, NewWeijiSettings.class);
		// The interval button shows its default before anything has been set.
		assertEquals("5分钟", ((Button) settings.findViewById(R.id.new_weiji_jiange_button)).getText().toString());

		// contacts: a typed number, one picked from the contacts, then cleared
		LianxirenActivity contacts = Screens.click(settings, R.id.new_weiji_lianxiren_layout, LianxirenActivity.class);
		// Row 1 gets a number typed by hand; saving must finish the edit screen and store the text
		// under phone_number_1.
		LianxirenEdit edit = Screens.click(contacts, R.id.new_dingwei_lianxiren_layout_1, LianxirenEdit.class);
		type(edit, R.id.new_lianxiren_name_edit, "13800000001");
		Screens.click(edit.findViewById(R.id.new_lianxiren_save_button));
		assertTrue(edit.isFinishing());
		assertEquals("13800000001", prefs.getString("phone_number_1", ""));
		// Registers PhoneContacts under the contacts authority so the picked contact URI below,
		// with id 7, can be resolved to a number and a name for phone_number_2 and
		// phone_number_2_position.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		edit = Screens.click(contacts, R.id.new_dingwei_lianxiren_layout_2, LianxirenEdit.class);
		Screens.click(edit.findViewById(R.id.new_lianxiren_open_button));
		// The open button must start a pick for result; the test answers it with RESULT_OK and a
		// contact URI, as the contacts app would.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("13900000002", prefs.getString("phone_number_2", ""));
		assertEquals("张三", prefs.getString("phone_number_2_position", ""));
		Screens.click(edit.findViewById(R.id.new_lianxiren_cancel_button));
		// Reading with a null default proves that cancel stores an empty string rather than
		// removing the key; the edit field is cleared as well.
		assertEquals("", prefs.getString("phone_number_2", null));
		assertEquals("", ((EditText) edit.findViewById(R.id.new_lianxiren_name_edit)).getText().toString());

		// crisis text
		DingweiContent text = Screens.click(settings, R.id.new_weiji_dingweicontent_layout, DingweiContent.class);
		// DingweiContent is reused here; its title and default text show it was opened from the
		// crisis row, and confirming stores weiji_message.
		assertEquals("危急短信内容设置", ((TextView) text.findViewById(R.id.new_settings_topText)).getText().toString());
		assertEquals("我遇到危险,请速来救我!", ((EditText) text.findViewById(R.id.new_dingwei_duanxin_edit)).getText().toString());
		type(text, R.id.new_dingwei_duanxin_edit, "救命,我在:");
		Screens.click(text.findViewById(R.id.new_dingwen_duanxin_confir_button));
		assertEquals("救命,我在:", prefs.getString("weiji_message", ""));

		// the safe-SMS switch greys its text row until it is on
		View pinganRow = settings.findViewById(R.id.new_weiji_pingan_content_layout);
		// While off, the row rejects clicks and its text is drawn in Color.LTGRAY.
		assertFalse(pinganRow.isClickable());
		assertEquals(Color.LTGRAY, ((TextView) settings.findViewById(R.id.new_weiji_dingwei_content_text)).getCurrentTextColor());
		// Turning the switch on stores weiji_pingan_check and makes the same row clickable, which
		// the next tap relies on.
		Screens.click(settings.findViewById(R.id.new_weiji_pingan_toggle));
		assertTrue(prefs.getBoolean("weiji_pingan_check", false));
		assertTrue(pinganRow.isClickable());
		PinganContentActivity pingan = Screens.click(settings, R.id.new_weiji_pingan_content_layout, PinganContentActivity.class);
		assertEquals("我很平安,请放心。", ((EditText) pingan.findViewById(R.id.new_dingwei_duanxin_edit)).getText().toString());
		type(pingan, R.id.new_dingwei_duanxin_edit, "我已安全。");
		Screens.click(pingan.findViewById(R.id.new_dingwen_duanxin_confir_button));
		assertEquals("我已安全。", prefs.getString("pingan_message", ""));

		// unlock password: switch on, then set it
		NewJiesuo jiesuo = Screens.click(settings, R.id.new_weiji_jiesuo_settings_layout, NewJiesuo.class);
		// The password row opens NewJiesuo first; its toggle stores weiji_jiesuo, and tapping the
		// same row id inside NewJiesuo then opens JiesuoEdit.
		Screens.click(jiesuo.findViewById(R.id.new_weiji_jiesuo_toggle));
		assertTrue(prefs.getBoolean("weiji_jiesuo", false));
		JiesuoEdit password = Screens.click(jiesuo, R.id.new_weiji_jiesuo_settings_layout, JiesuoEdit.class);
		// With no password stored, the old-password field is hidden, so only the new password and
		// its confirmation are asked for.
		assertEquals(View.GONE, password.findViewById(R.id.setting_jiesuo_oldedit).getVisibility());
		Screens.click(password.findViewById(R.id.setting_jiesuo_newedit_confirm_button));
		// Confirming with empty fields shows a toast and stores nothing, so the key is still
		// absent afterwards.
		assertEquals("请输入新的解锁密码!", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("jiesuo_pass"));
		type(password, R.id.setting_jiesuo_newedit, "1234");
		type(password, R.id.setting_jiesuo_newedit_confirm, "1234");
		Screens.click(password.findViewById(R.id.setting_jiesuo_newedit_confirm_button));
		assertEquals("1234", prefs.getString("jiesuo_pass", ""));

		// answer / silent / vibrate
		JietingSettings jieting = Screens.click(settings, R.id.new_weiji_jieting_layout, JietingSettings.class);
		ToggleButton answer = (ToggleButton) jieting.findViewById(R.id.new_weiji_jieting_toggle);
		// Defaults are answer on, silent off and vibrate on. JIETINGLOCK is read with a true
		// default, so the assertion fails if tapping answer does not write false.
		assertTrue(answer.isChecked());
		assertFalse(((ToggleButton) jieting.findViewById(R.id.new_weiji_jingyin_toggle)).isChecked());
		assertTrue(((ToggleButton) jieting.findViewById(R.id.new_weiji_zhendong_toggle)).isChecked());
		Screens.click(answer);
		assertFalse(prefs.getBoolean(WeijiControlActivity.JIETINGLOCK, true));

		// the last row scrolls into view whole
		View location = settings.findViewById(R.id.new_weiji_location_layout);
		// Asks the scroll parent to bring the whole location row on screen at once. The visible
		// rect must then be as tall as the row, so no part stays clipped before it is tapped.
		location.requestRectangleOnScreen(new Rect(0, 0, location.getWidth(), location.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(location.getGlobalVisibleRect(shown));
		assertEquals(location.getHeight(), shown.height());
		Screens.click(settings, R.id.new_weiji_location_layout, LocationActivity.class);
	}

	@Test
	public void passwordChangeNeedsOldOneAndMatchingConfirm() {
		// A stored password makes JiesuoEdit show the old-password field.
		prefs.edit().putString("jiesuo_pass", "1234").commit();
		JiesuoEdit password = Robolectric.buildActivity(JiesuoEdit.class).setup().get();
		assertEquals(View.VISIBLE, password.findViewById(R.id.setting_jiesuo_oldedit).getVisibility());
		// A wrong old password with a matching new pair is refused with its own toast.
		type(password, R.id.setting_jiesuo_oldedit, "0000");
		type(password, R.id.setting_jiesuo_newedit, "5678");
		type(password, R.id.setting_jiesuo_newedit_confirm, "5678");
		Screens.click(password.findViewById(R.id.setting_jiesuo_newedit_confirm_button));
		assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
		// With the right old password but a confirmation that differs by one digit, the mismatch
		// toast is shown instead.
		type(password, R.id.setting_jiesuo_oldedit, "1234");
		type(password, R.id.setting_jiesuo_newedit_confirm, "5679");
		Screens.click(password.findViewById(R.id.setting_jiesuo_newedit_confirm_button));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// After both refusals the screen stays open and the stored password is still the first
		// one.
		assertFalse(password.isFinishing());
		assertEquals("1234", prefs.getString("jiesuo_pass", ""));
	}
}
