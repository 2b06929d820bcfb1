/*
 * Reads up to three contact numbers and a repeat interval from the "j_file" preferences each time
 * the service starts. It sets the ringer mode from two preference flags and schedules a repeating
 * ELAPSED_REALTIME_WAKEUP broadcast with action ACTION_SEND_ALARMS1 that carries the numbers as
 * extras. onCreate must run first, because it gets the preferences, audio manager and alarm
 * manager that onStart uses. onDestroy stops SendWeijiMessageService and cancels the broadcast by
 * rebuilding a matching PendingIntent. The location listener callbacks have empty bodies, so no
 * location updates are handled here.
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
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.qualano.ui.R;

public class UrgencyService extends Service implements LocationListener {
	Context context;
	LocationManager locationManager;
	String provider;
	Location location;
	String city = "无法定位";

	SharedPreferences settings;
	int autoCallTime;
	boolean isAnswerCall;
	boolean isVibrate;
	boolean isSilent;

	AudioManager am;
	public static final String ACTION_SEND_ALARMS1 = "action_send_alarms";
	static String messageContent;
	static String locationStr = "无法定位";
	/**
	 * Public static, so these hold the numbers read by the most recent onStart and can be read
	 * without an instance; an empty string means that slot has no number.
	 */
	public static String phoneNumbers1;
	public static String phoneNumbers2;
	public static String phoneNumbers3;
	AlarmManager alm;
	int jiangeTime;
	int waitTime;
	static SmsManager smsManager;
	String numberStrs;

	@Override
	public void onCreate() {
		context = this.getApplicationContext();
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		alm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The ringer mode is applied on every start, even when the toggle check below schedules no
		// alarm.
		this.setRingerModel();
		super.onStart(intent, startId);
		phoneNumbers1 = settings.getString("phone_number_1", "");
		phoneNumbers2 = settings.getString("phone_number_2", "");
		phoneNumbers3 = settings.getString("phone_number_3", "");
		// The interval comes from the weiji_jiange_value string array, indexed by the stored
		// position (default 0), and is used as minutes below. A non-numeric entry throws
		// NumberFormatException, and an out-of-range position throws
		// ArrayIndexOutOfBoundsException.
		jiangeTime = Integer.valueOf(getResources().getStringArray(R.array.weiji_jiange_value)[settings.getInt("weiji_jiange_position", 0)]);
		messageContent = settings.getString("location_message",
				this.getString(R.string.weiji_model_message_content));
		smsManager = SmsManager.getDefault();
		Intent intent2 = new Intent(ACTION_SEND_ALARMS1);
		intent2.putExtra("phoneNumber1", phoneNumbers1);
		intent2.putExtra("phoneNumber2", phoneNumbers2);
		intent2.putExtra("phoneNumber3", phoneNumbers3);
		// PendingIntents are matched by request code and intent action, not by extras. That is why
		// onDestroy can cancel this alarm with a bare Intent that has the same action and request
		// code 1.
		PendingIntent pi1 = PendingIntent.getBroadcast(context, 1, intent2,
				1);

		// Both conditions are needed: the feature toggle must be on, and at least one of the three
		// numbers must be non-empty. Otherwise nothing is scheduled.
		if (settings.getBoolean("weiji_toggle_status", false)&&(phoneNumbers1.length()>0||phoneNumbers2.length()>0||phoneNumbers3.length()>0)) {
			System.out.println(phoneNumbers1);
			// The first trigger is elapsed time 1000 ms since boot, which has already passed, so
			// the alarm fires at once. It then repeats every jiangeTime × 60 × 1000 ms; for
			// example, an entry of 5 gives 300000 ms.
			alm.setRepeating(
					// 安排重复定时功能
					AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, jiangeTime * 60
							* 1000, pi1);
		}
		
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

	/**
	 * Silent is checked after vibrate, so when both flags are true the final mode is silent.
	 * Normal mode is set only when neither flag is true.
	 */
	public void setRingerModel() {
		isVibrate = settings.getBoolean("weiji_zhendong", false);
		if (isVibrate) {
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
		isSilent = settings.getBoolean("weiji_jingyin", false);

		if (isSilent) {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
		if (!isVibrate && !isSilent) {
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("UrgencyService被停止");
		this.stopService(new Intent(this, SendWeijiMessageService.class));
		// Cancelling works because the rebuilt PendingIntent uses the same context, request code 1
		// and action as the one scheduled in onStart.
		alm.cancel(PendingIntent.getBroadcast(context, 1, new Intent(ACTION_SEND_ALARMS1), 1));
		this.stopSelf();
		super.onDestroy();
	}

}
