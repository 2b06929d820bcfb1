/*
 * Tests DingweiActivity, reached from DingweiControlActivity, whose rows set the location SMS
 * contacts, send time, message text, location and weekday cycle, all stored in "j_file". The cycle
 * is edited in a multi-choice dialog and saved as a comma-separated list of day numbers, from 1
 * for Monday to 7 for Sunday, in day order. tapDays toggles items by zero-based index and then
 * confirms, so dialog positions and stored numbers differ by one.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationSmsSettingsTest {

	/**
	 * Same "j_file" preferences the settings screens write, read directly by the assertions.
	 */
	private static SharedPreferences prefs() {
		return Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the settings from the home tile through DingweiControlActivity, as a user would.
	 */
	private static DingweiActivity settings() {
		DingweiControlActivity control = Screens.click(Screens.home(), R.id.dingweiduanxin_layout, DingweiControlActivity.class);
		return Screens.click(control, R.id.dingwei_new_setting_button, DingweiActivity.class);
	}

	/** Opens the weekday dialog, taps the given days (0 is Monday) and saves. */
	private static void tapDays(DingweiActivity settings, int... days) {
		Screens.click(settings.findViewById(R.id.new_dingwei_cycle_layout));
		// Each clickOnItem flips one day in the latest AlertDialog, and the positive button saves
		// the checked set.
		AlertDialog cycle = ShadowAlertDialog.getLatestAlertDialog();
		for (int day : days) {
			shadowOf(cycle).clickOnItem(day);
		}
		Screens.click(cycle.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void setsContactsTimeTextAndCycle() {
		DingweiActivity settings = settings();
		// The contacts screen is shared with the crisis settings; only its title is checked here.
		LianxirenActivity contacts = Screens.click(settings, R.id.new_dingwei_lianxiren_layout, LianxirenActivity.class);
		assertEquals("联系人设置", text(contacts, R.id.new_settings_topText));

		TimingActivity timing = Screens.click(settings, R.id.new_dingwei_time_layout, TimingActivity.class);
		Screens.click(timing.findViewById(R.id.new_dingwei_timing_layout_1));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The chosen time is shown and stored as "8:05": the minutes are padded to two digits and
		// the hour is not. Saving also sets the status flag.
		picker.updateTime(8, 5);
		Screens.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("8:05", text(timing, R.id.new_dingwei_timing_button1));
		assertEquals("8:05", prefs().getString("location_message_setTime1", ""));
		assertTrue(prefs().getBoolean("location_message_setTime_status", false));
		// A newly opened TimingActivity shows the stored time.
		timing = Screens.click(settings, R.id.new_dingwei_time_layout, TimingActivity.class);
		assertEquals("8:05", text(timing, R.id.new_dingwei_timing_button1));

		DingweiContent content = Screens.click(settings, R.id.new_dingwei_content_layout, DingweiContent.class);
		// The text box starts with location_message_content_text; confirming stores the edit and
		// finishes the screen.
		assertEquals(content.getString(R.string.location_message_content_text), text(content, R.id.new_dingwei_duanxin_edit));
		((TextView) content.findViewById(R.id.new_dingwei_duanxin_edit)).setText("我在这里:");
		Screens.click(content.findViewById(R.id.new_dingwen_duanxin_confir_button));
		assertEquals("我在这里:", prefs().getString("location_message", ""));
		assertTrue(content.isFinishing());

		// The location row must open LocationActivity.
		Screens.click(settings, R.id.new_dingwei_location_layout, LocationActivity.class);

		// All days are on at first: leave Monday, Wednesday and Friday.
		tapDays(settings, 1, 3, 5, 6);
		assertEquals("1,3,5", prefs().getString(DingweiActivity.DINGWEI_CYCLE, ""));
	}

	@Test
	public void theCycleDialogStartsFromTheSavedDays() {
		// "2,7" means Tuesday and Sunday, so the dialog opens with indexes 1 and 6 checked.
		prefs().edit().putString(DingweiActivity.DINGWEI_CYCLE, "2,7").commit();
		DingweiActivity settings = settings();
		// Checks Monday, unchecks Sunday: Tuesday stays as saved.
		tapDays(settings, 0, 6);
		assertEquals("1,2", prefs().getString(DingweiActivity.DINGWEI_CYCLE, ""));
		// Unchecking all but one day leaves that day alone.
		tapDays(settings, 0);
		assertEquals("2", prefs().getString(DingweiActivity.DINGWEI_CYCLE, ""));
		// No day ticked keeps the stored cycle, which the dialog shows again.
		tapDays(settings, 1);
		assertEquals("2", prefs().getString(DingweiActivity.DINGWEI_CYCLE, ""));
		Screens.click(settings.findViewById(R.id.new_dingwei_cycle_layout));
		// Index 1 is Tuesday, the one day still stored.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(1));
	}
}
