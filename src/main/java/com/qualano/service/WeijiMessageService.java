/*
 * On creation, reads three daily "HH:mm" times, three contact numbers and two message texts from
 * the "j_file" preferences. For each time still ahead today, it schedules a daily RTC_WAKEUP
 * broadcast with action ACTION_SEND_ALARM. Each start time is AlarmHelper.getFirstAlarmTime(1,
 * cycleTime) plus the offset from now to that time today, which getTimeLag computes. The three
 * slots use request codes 1, 2 and 3, so their PendingIntents stay distinct even though their
 * intents are equal. sendPinganMessage relies on the static smsManager set in onCreate, so it must
 * not run before the service has been created.
 */
package com.qualano.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.SmsManager;

import com.qualano.ui.R;
import com.qualano.utils.AlarmHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeijiMessageService extends Service implements LocationListener {

	Context context;
	LocationManager locationManager;
	String provider;
	/**
	 * Static fields are shared across instances and keep the values from the latest onCreate.
	 */
	static Location location;
	public static String locationStr;
	String city = "无法定位";

	SharedPreferences.Editor editor;
	SharedPreferences settings;
	public static String phoneNumber1;
	public static String phoneNumber2;
	public static String phoneNumber3;
	String[] phoneNumberArray;
	String message_content;
	static String messageContent;
	static String pinganContent;
	Vibrator vibrator;
	AlarmManager am;
	public static final String ACTION_SEND_ALARM = "action_send_alarm";
	static SmsManager smsManager;
	String numberStr;
	String numberStrs;

	// -----设置闹钟一天多次定位------
	String dingshi1;
	String dingshi2;
	String dingshi3;
	String cycleTime;

	@Override
	public void onCreate() {
		context = this.getApplicationContext();
		System.out.println("LocationMessageService被启动");
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		// An unset time defaults to an empty string, which getTimeLag cannot parse. It then
		// returns 0, so that slot is skipped below.
		dingshi1 = settings.getString("location_message_setTime1", "");
		dingshi2 = settings.getString("location_message_setTime2", "");
		dingshi3 = settings.getString("location_message_setTime3", "");
		phoneNumber1 = settings.getString("phone_number_1", "");
		phoneNumber2 = settings.getString("phone_number_2", "");
		phoneNumber3 = settings.getString("phone_number_3", "");
		System.out.println("dingshi1:" + dingshi1 + " - phoneNumber1:"
				+ phoneNumber1);
		messageContent = settings.getString("location_message",
				getString(R.string.weiji_model_message_content));
		pinganContent= settings.getString("pingan_message",
				getString(R.string.setting_dingweiduanxin_pingan_edit_text));
		Intent intent1 = new Intent(ACTION_SEND_ALARM);
		Intent intent2 = new Intent(ACTION_SEND_ALARM);
		Intent intent3 = new Intent(ACTION_SEND_ALARM);
		// 设置闹钟

		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A distinct request code per slot stops the identical ACTION_SEND_ALARM intents from
		// resolving to the same PendingIntent and overwriting each other's alarms.
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 1, intent1,
				1);
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 2, intent2,
				2);
		PendingIntent pi3 = PendingIntent.getBroadcast(context, 3, intent3,
				3);

		smsManager = SmsManager.getDefault();
		System.out.println("getTimeLag(dingshi1) = "+this.getTimeLag(dingshi1));
		// Only a positive lag is scheduled. For example, at 14:00 the time "20:00" gives +6 h and
		// is scheduled, while "08:30" gives a negative lag and is skipped until the service is
		// created again.
		if(this.getTimeLag(dingshi1)>0)//找到在下一次所求事件内有定位的时间
		{
			System.out.println("定时1开始");
			cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5");
			// The first trigger is the AlarmHelper base time plus the lag, and it then repeats
			// every INTERVAL_DAY (24 h). cycleTime defaults to "1,2,3,4,5" when the preference is
			// missing.
			am.setRepeating(
					AlarmManager.RTC_WAKEUP, AlarmHelper.getFirstAlarmTime(1,cycleTime)+this.getTimeLag(dingshi1),
					AlarmManager.INTERVAL_DAY, pi1);
		}
		if(this.getTimeLag(dingshi2)>0)
		{
			System.out.println("定时2开始");
			cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5");
			am.setRepeating(
					AlarmManager.RTC_WAKEUP, AlarmHelper.getFirstAlarmTime(1,cycleTime)+this.getTimeLag(dingshi2),
					AlarmManager.INTERVAL_DAY, pi2);
		}
		if(this.getTimeLag(dingshi3)>0)
		{
			System.out.println("定时3开始");
			cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5");
			am.setRepeating(
					AlarmManager.RTC_WAKEUP, AlarmHelper.getFirstAlarmTime(1,cycleTime)+this.getTimeLag(dingshi3),
					AlarmManager.INTERVAL_DAY, pi3);
		}

		System.out.println("oncreate完成");
	}

	// 发送平安报告
	public void sendPinganMessage()
	{
		// Each number is checked on its own, so empty slots are skipped. No sent or delivery
		// intents are passed, so send results are not reported back.
		if (phoneNumber1.length() > 0) {
			smsManager.sendTextMessage(phoneNumber1, null,
					pinganContent, null, null);
		}
		if (phoneNumber2.length() > 0) {
			smsManager.sendTextMessage(phoneNumber2, null,
					pinganContent, null, null);
		}
		if (phoneNumber3.length() > 0) {
			smsManager.sendTextMessage(phoneNumber3, null,
					pinganContent, null, null);
		}
	}
	
	/**
	 * Builds today's date as "yyyy-MM-dd", appends a space and timeStr, and parses the result with
	 * the "yyyy-MM-dd HH:mm" pattern in the default time zone. It then subtracts the current time.
	 * Example: at 09:00, "10:30" gives 5400000 ms. Any parse failure is swallowed and returns 0.
	 */
	private long getTimeLag(String timeStr) {
		// 格式化时间的格式。
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 当前时间。
		Date date = new Date();
		long lag = 0;
		try {
			SimpleDateFormat dft1 = new SimpleDateFormat("yyyy-MM-dd");
			String s = dft1.format(date);

			s = s + " " + timeStr;
			Date beginDate = dft.parse(s);
			long beginTime = beginDate.getTime();
			// The current time is read again here, a few milliseconds after date, which only
			// shifts the lag by that small amount.
			long endTime = System.currentTimeMillis();
			// 相差时间：时间戳
			lag = beginTime - endTime;
		} catch (Exception e) {
		}
		return lag;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		System.out.println("LocationMessageService被销毁");
		this.stopSelf();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
