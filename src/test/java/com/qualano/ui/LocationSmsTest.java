/*
 * Drives the scheduled location-SMS feature end to end under Robolectric: the control screen's
 * switch, the refusals that keep it off, the daily alarm, and the send service that turns one
 * network fix into one text message. Each test first commits its settings to the "j_file"
 * preferences. It then reaches DingweiControlActivity from the home screen through Screens, so the
 * activity reads those settings as it starts. One test shifts the default time zone, and
 * restoreZone puts it back after every test. A final test calls AlarmHelper.getFirstAlarmTime
 * directly.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;

import com.qualano.service.LocationMessageService;
import com.qualano.service.SendLocationMessageService;
import com.qualano.utils.AlarmHelper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class LocationSmsTest {

	/**
	 * One hour in milliseconds; 24 * HOUR is the repeat interval expected of a daily alarm.
	 */
	private static final long HOUR = 3600 * 1000;
	/**
	 * Captured when the test instance is built, before any test changes the default zone, so
	 * restoreZone has the machine's own zone to put back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// JUnit runs @After methods even when the test fails, so a shifted zone never carries into
		// the next test in the same JVM.
		TimeZone.setDefault(zone);
	}

	private static SharedPreferences prefs() {
		// The same preferences file the app reads; callers use commit() so the values are written
		// before the screen under test reads them.
		return Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE);
	}

	private static ShadowLocationManager location() {
		// Robolectric's location manager, whose provider switches decide whether the app lets the
		// feature turn on.
		return shadowOf((LocationManager) Screens.context().getSystemService(Context.LOCATION_SERVICE));
	}

	/** The cycle's number of a day: Monday is 1, Sunday 7 (dengwei_cycle_name's order). */
	private static String cycleDay(Calendar day) {
		// Calendar numbers Sunday 1 to Saturday 7, so index DAY_OF_WEEK - 1 maps Sunday (1) to '7'
		// and Monday (2) to '1'.
		return String.valueOf("7123456".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
	}

	/** Taps the switch and confirms; returns the dialog shown then. */
	private static AlertDialog turnOn(DingweiControlActivity control) {
		// The first tap shows a confirm dialog, and its positive button is what asks the app to
		// turn on.
		Screens.click(control.findViewById(R.id.take_on_off));
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Read again after the confirm: when the app refuses, the refusal it shows is now the
		// latest dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void textsTheLocationAtTheSetTimeOnTheNextCycleDay() {
		// A zone where it is noon now, so 18:00 is still ahead today; the cycle holds only the day
		// after tomorrow.
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - System.currentTimeMillis() % (24 * HOUR)), "noon"));
		// The expected trigger, two days ahead at exactly 18:00 in the noon zone; if today is a
		// Friday, due is Sunday and cycleDay(due) is "7", the only day written to the cycle.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_YEAR, 2);
		due.set(Calendar.HOUR_OF_DAY, 18);
		due.set(Calendar.MINUTE, 0);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		// The cycle holds one day number, and phone_number_1 is the only recipient the SMS check
		// below expects.
		prefs().edit().putString("location_message_setTime1", "18:00").putBoolean("location_message_setTime_status", true)
				.putString(DingweiActivity.DINGWEI_CYCLE, cycleDay(due)).putString("phone_number_1", "13800000001").commit();
		// network location only
		location().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Entered through the home screen's row, as a user would, so the activity sees the
		// preferences committed above.
		DingweiControlActivity control = Screens.click(Screens.home(), R.id.dingweiduanxin_layout, DingweiControlActivity.class);
		// Drops the services started on the way here, so getNextStartedService below returns the
		// one that turning on started.
		shadowOf(control).clearStartedServices();
		turnOn(control);
		assertTrue(prefs().getBoolean("message_toggle_status", false));
		// Robolectric does not run a started service by itself, so the intent the switch started
		// is built into LocationMessageService here; creating it is enough for the alarm checked
		// next to exist.
		Robolectric.buildService(LocationMessageService.class, shadowOf(control).getNextStartedService()).create();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) control.getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm, a repeating RTC_WAKEUP alarm; the 1000 ms tolerance on the trigger
		// allows for the clock moving between building due and the service reading the time.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(24 * HOUR, alarm.interval);
		assertEquals(due.getTimeInMillis(), alarm.triggerAtTime, 1000);

		// The alarm's broadcast restarts the send service: one fix with an address, one SMS.
		alarms.fireAlarm(alarm);
		// Runs the broadcast that the fired alarm posted, and its receiver starts the send
		// service.
		ShadowLooper.idleMainLooper();
		Intent send = shadowOf(control).getNextStartedService();
		assertEquals(SendLocationMessageService.class.getName(), send.getComponent().getClassName());
		// Registered before the fix below makes the service send, because SmsManager needs the SMS
		// binder (see Screens.smsService).
		Screens.smsService();
		// Created and given its start command as the system would after startService, so it is
		// listening when the fix arrives.
		SendLocationMessageService sender = Robolectric.buildService(SendLocationMessageService.class, send).create().startCommand(0, 1).get();
		// A network fix, matching the only provider enabled above; the address line is what the
		// Geocoder returns, and it ends the SMS text.
		Screens.fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, "北京市东城区");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		// The text is the app's prefix string followed by latitude, longitude and address in this
		// fixed layout.
		assertEquals(control.getString(R.string.location_message_content_text) + "纬度 : 39.9 经度 : 116.4 位置 : 北京市东城区",
				sms.getText());
		// Sent, the service stops, and its destroy stops the location client.
		assertTrue(shadowOf(sender).isStoppedBySelf());

		// Off stops both services.
		while (shadowOf(control).getNextStoppedService() != null) {
			// Passes the stops made before (home, the alarm's restart).
		}
		// Tapping while on turns the feature off at once, with no confirm dialog.
		Screens.click(control.findViewById(R.id.take_on_off));
		assertFalse(prefs().getBoolean("message_toggle_status", true));
		// The stops come in this order: the send service first, then the scheduling service.
		assertEquals(SendLocationMessageService.class.getName(),
				shadowOf(control).getNextStoppedService().getComponent().getClassName());
		assertEquals(LocationMessageService.class.getName(),
				shadowOf(control).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void switchingOnIsRefusedWithoutLocationTimeOrContactAndTheHelpBannerHidesForGood() {
		// With both providers off, the first refusal comes; the checks run in the order location,
		// time, contact, and each is passed below by storing what it asks for.
		location().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		QiujiuActivity home = Screens.home();
		DingweiControlActivity control = Screens.click(home, R.id.dingweiduanxin_layout, DingweiControlActivity.class);
		shadowOf(control).clearStartedServices();
		AlertDialog refused = turnOn(control);
		assertEquals("GPS定位或网络定位未开启", shadowOf(refused).getMessage());
		Screens.click(refused.getButton(DialogInterface.BUTTON_POSITIVE));
		// The refusal's positive button opens the system's location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(control).getNextStartedActivity().getAction());

		// The network provider alone is enough to pass the location check.
		location().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		refused = turnOn(control);
		assertEquals("未设置时间点", shadowOf(refused).getTitle());
		Screens.click(refused.getButton(DialogInterface.BUTTON_NEGATIVE));

		// A time with its status true passes the time check; no phone number is stored, so the
		// contact check refuses next.
		prefs().edit().putString("location_message_setTime1", "8:00").putBoolean("location_message_setTime_status", true).commit();
		refused = turnOn(control);
		assertEquals("未设置联系人", shadowOf(refused).getTitle());
		// Its positive button leads to DingweiActivity, where contacts are set; Screens.next idles
		// the looper while it polls for that start.
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.next(control, DingweiActivity.class);
		// Each refusal leaves the switch off and starts nothing.
		assertFalse(prefs().getBoolean("message_toggle_status", false));
		assertEquals(R.drawable.take_off2, shadowOf(((ImageView) control.findViewById(R.id.take_on_off))
				.getDrawable()).getCreatedFromResId());
		// None of the three refusals started a service since the clear above.
		assertNull(shadowOf(control).getNextStartedService());

		View help = control.findViewById(R.id.duanxin_help_layout);
		assertEquals(View.VISIBLE, help.getVisibility());
		// Clicking the banner hides it; the fresh screen built below shows that the hidden state
		// carries over to new instances.
		Screens.click(help);
		assertEquals(View.GONE, help.getVisibility());
		control = Screens.click(home, R.id.dingweiduanxin_layout, DingweiControlActivity.class);
		assertEquals(View.GONE, control.findViewById(R.id.duanxin_help_layout).getVisibility());
	}

	@Test
	public void alarmHelperPicksTheFirstCycleDayCountingToday() {
		// Six start days in a row, each with a two-day cycle that begins on that day; with first
		// argument 1 the result must be that day at the current time of day, within 1000 ms. For
		// example, on a Wednesday with d = 0 the cycle is "3,4" and today is expected.
		for (int d = 0; d < 6; d++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_YEAR, d);
			Calendar after = (Calendar) day.clone();
			after.add(Calendar.DAY_OF_YEAR, 1);
			// The cycle holds that day and the next: the first one is chosen, at the time of day of now.
			assertEquals(day.getTimeInMillis(),
					AlarmHelper.getFirstAlarmTime(1, cycleDay(day) + "," + cycleDay(after)), 1000);
		}
	}
}
