/*
 * Tests crisis mode through the real screens, then runs the services their intents name. The full
 * test turns the mode on, fires the first scheduled alarm, runs the send service with a simulated
 * fix and checks the message. It then unlocks with the password and checks the safe text, the
 * stopped service and the cleared alarms. The other tests check that switching on with no contact
 * stays off, and that the safe text uses contacts and text set from the crisis screens. They also
 * check that unlock refuses empty and wrong passwords, and that the interval chosen in the list
 * sets the alarm repeat.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.qualano.service.AutoAnswerService;
import com.qualano.service.SendWeijiMessageService;
import com.qualano.service.UrgencyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrisisModeTest {
	/**
	 * Set before each test; prefs is the "j_file" file the app code reads and writes.
	 */
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = (Application) Screens.context();
		prefs = app.getSharedPreferences("j_file", Context.MODE_PRIVATE);
	}

	/** Home, crisis tile, the switch turned on and confirmed. */
	WeijiControlActivity switchOn() {
		WeijiControlActivity control = Screens.click(Screens.home(), R.id.weijimoshi_layout, WeijiControlActivity.class);
		// Cleared after the screen opens, so the queue then holds only what the confirmed switch
		// starts.
		shadowOf(app).clearStartedServices();
		Screens.click(control.findViewById(R.id.take_on_off));
		// After this click a second dialog follows when no contact is saved; switchOn leaves that
		// dialog to the caller.
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		return control;
	}

	@Test
	public void alarmTextsLocationToContactAndUnlockSendsSafeText() {
		// Unlock is required with password "1234" and the safe text is on, so turning off sends
		// it.
		prefs.edit().putString("phone_number_1", "13800000001").putBoolean("weiji_jiesuo", true)
				.putString("jiesuo_pass", "1234").putBoolean("weiji_pingan_check", true).commit();
		WeijiControlActivity control = switchOn();
		assertTrue(prefs.getBoolean("weiji_toggle_status", false));
		// The switch starts UrgencyService first and AutoAnswerService second, and they are read
		// in that order.
		Intent urgency = shadowOf(app).getNextStartedService();
		assertEquals(UrgencyService.class.getName(), urgency.getComponent().getClassName());
		assertEquals(AutoAnswerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Running UrgencyService sets the ringer mode and schedules the repeating alarm fired
		// below.
		ServiceController<UrgencyService> service = Robolectric.buildService(UrgencyService.class, urgency).create().startCommand(0, 1);
		// vibrate is on and silent off until JietingSettings says otherwise
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		alarms.fireAlarm(alarm);
		// Idling the main looper lets the fired alarm be handled before the started-service queue
		// is read.
		ShadowLooper.idleMainLooper();
		Intent send = shadowOf(app).getNextStartedService();
		assertEquals(SendWeijiMessageService.class.getName(), send.getComponent().getClassName());

		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// SMS and GPS are prepared before the send service runs; Screens.fix then delivers the
		// location the message carries.
		Screens.smsService();
		Robolectric.buildService(SendWeijiMessageService.class, send).create().startCommand(0, 1);
		Screens.fix(31.23, 121.47, "上海市人民广场");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		// The message is the fixed prefix plus the same latitude, longitude and address format
		// LocationActivity shows, with 31.23 and 121.47 copied verbatim.
		assertEquals("我遇到危险,请速来救我!纬度 : 31.23 经度 : 121.47 位置 : 上海市人民广场", sms.getText());

		// off: the unlock password first, then the safe text, the services and the alarm stop
		while (shadowOf(app).getNextStoppedService() != null) {
		}
		// The empty loop above drains earlier stops, so the next stopped service read comes from
		// unlocking.
		Screens.click(control.findViewById(R.id.take_on_off));
		// With weiji_jiesuo on, the switch opens the unlock screen instead of turning off at once.
		WeijiJiesuoActivity jiesuo = Screens.next(control, WeijiJiesuoActivity.class);
		((EditText) jiesuo.findViewById(R.id.jiesuo_activity_edit)).setText("1234");
		Screens.click(jiesuo.findViewById(R.id.jiesuo_activity_button));
		assertTrue(jiesuo.isFinishing());
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		assertEquals("我很平安,请放心。", sms.getText());
		assertFalse(prefs.getBoolean("weiji_toggle_status", true));
		assertEquals(UrgencyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the controller runs the service's onDestroy; only after that are the alarms
		// expected to be gone.
		service.destroy();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void noContactShowsDialogAndStaysOff() {
		// No contact is saved, so the confirmed switch leads to the warning dialog.
		switchOn();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未设置联系人", shadowOf(dialog).getTitle());
		Screens.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(prefs.getBoolean("weiji_toggle_status", true));
		// null shows that the service queue, cleared in switchOn, stayed empty.
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void safeTextGoesToContactsSetFromTheCrisisScreen() {
		// No phone_number_1 is set here, so the numbers can come only from the crisis screens.
		prefs.edit().putBoolean("weiji_jiesuo", true).putString("jiesuo_pass", "1234").commit();
		WeijiControlActivity control = switchOn();
		// Confirms the no-contact dialog, which leads on to DingweiActivity for setting contacts.
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		DingweiActivity dingwei = Screens.next(control, DingweiActivity.class);
		LianxirenActivity contacts = Screens.click(dingwei, R.id.new_dingwei_lianxiren_layout, LianxirenActivity.class);
		// Two rows are filled; the assertion reads only the last text sent, which goes to the
		// second number.
		int[] rows = { R.id.new_dingwei_lianxiren_layout_1, R.id.new_dingwei_lianxiren_layout_2 };
		String[] numbers = { "13512345671", "15987654323" };
		for (int i = 0; i < rows.length; i++) {
			LianxirenEdit edit = Screens.click(contacts, rows[i], LianxirenEdit.class);
			CrisisSettingsTest.type(edit, R.id.new_lianxiren_name_edit, numbers[i]);
			Screens.click(edit.findViewById(R.id.new_lianxiren_save_button));
		}
		NewWeijiSettings settings = Screens.click(control, R.id.weiji_new_setting_button, NewWeijiSettings.class);
		// One click turns the safe-text switch on, so it starts off here.
		Screens.click(settings.findViewById(R.id.new_weiji_pingan_toggle));
		PinganContentActivity pingan = Screens.click(settings, R.id.new_weiji_pingan_content_layout, PinganContentActivity.class);
		CrisisSettingsTest.type(pingan, R.id.new_dingwei_duanxin_edit, "我已安全。");
		Screens.click(pingan.findViewById(R.id.new_dingwen_duanxin_confir_button));

		Screens.resume(control);
		Screens.click(control.findViewById(R.id.take_on_off));
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(prefs.getBoolean("weiji_toggle_status", false));
		Screens.smsService();
		// With the mode on and unlock set, the switch click opens the unlock screen.
		WeijiJiesuoActivity jiesuo = Screens.click(control, R.id.take_on_off, WeijiJiesuoActivity.class);
		CrisisSettingsTest.type(jiesuo, R.id.jiesuo_activity_edit, "1234");
		Screens.click(jiesuo.findViewById(R.id.jiesuo_activity_button));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("15987654323", sms.getDestinationAddress());
		assertEquals("我已安全。", sms.getText());
	}

	@Test
	public void unlockRefusesEmptyAndWrongPassword() {
		// The mode is stored as on before the screen opens, so the switch leads straight to
		// unlock.
		prefs.edit().putString("phone_number_1", "13800000001").putBoolean("weiji_toggle_status", true)
				.putBoolean("weiji_jiesuo", true).putString("jiesuo_pass", "1234").commit();
		WeijiControlActivity control = Screens.click(Screens.home(), R.id.weijimoshi_layout, WeijiControlActivity.class);
		WeijiJiesuoActivity jiesuo = Screens.click(control, R.id.take_on_off, WeijiJiesuoActivity.class);
		// The field is left empty first, then given a wrong value; each shows its toast, and
		// neither closes the screen nor clears the on state.
		Screens.click(jiesuo.findViewById(R.id.jiesuo_activity_button));
		assertEquals("请输入解锁密码!", ShadowToast.getTextOfLatestToast());
		((EditText) jiesuo.findViewById(R.id.jiesuo_activity_edit)).setText("4321");
		Screens.click(jiesuo.findViewById(R.id.jiesuo_activity_button));
		assertEquals("解锁密码输入错误", ShadowToast.getTextOfLatestToast());
		assertFalse(jiesuo.isFinishing());
		assertTrue(prefs.getBoolean("weiji_toggle_status", false));
	}

	@Test
	public void alarmRepeatsAtIntervalChosenInList() {
		NewWeijiSettings settings = Robolectric.buildActivity(NewWeijiSettings.class).setup().get();
		NewSettingListViewActivity list = Screens.click(settings, R.id.new_weiji_jiange_layout, NewSettingListViewActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.new_settings_list);
		// Position 1 is the 10-minute entry; clicking it stores the choice and closes the list.
		assertEquals("10分钟", listView.getAdapter().getItem(1));
		listView.performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		prefs.edit().putString("phone_number_1", "13800000001").putBoolean("weiji_toggle_status", true).commit();
		// Started without an intent after the interval is stored, so the alarm uses the new value.
		Robolectric.buildService(UrgencyService.class).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
		// 10 * 60 * 1000 = 600000 ms.
		assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
	}
}
