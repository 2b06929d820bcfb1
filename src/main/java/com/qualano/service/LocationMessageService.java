/*
 * Loads the contact numbers, message texts and up to three daily times from the j_file preferences
 * when created. When message_toggle_status is on, it schedules a repeating daily RTC_WAKEUP alarm
 * for each time still ahead today. Each alarm broadcasts ACTION_SEND_ALARM through its own
 * PendingIntent. Numbers and texts are kept in static fields, and sendPinganMessage sends
 * pinganContent to each non-empty number through the SmsManager obtained in onCreate. Destroying
 * this service also stops SendLocationMessageService.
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

public class LocationMessageService extends Service implements LocationListener{
	public static String phoneNumber1;
	String[] phoneNumberArray ; 
	String numberStrs;
	public static String  phoneNumber2;
	public static String  phoneNumber3;
	public static final String ACTION_SEND_ALARM = "action_send_alarm";// 设置闹钟
	String numberStr;
	public static String locationStr;
	String message_content;
	static SmsManager smsManager ;
	static String messageContent ;
	static 	String pinganContent ;
	static Location location;
	boolean dingweiStatus;
	
	// 获取精确位置
	LocationManager locationManager;
	Context context;
	String provider;
	
	Vibrator vibrator;
	SharedPreferences settings ;
	String city = "无法定位";

	SharedPreferences.Editor editor ;
	 String dingshi1 ;
		String dingshi2 ;
		String dingshi3 ;
		AlarmManager am;

		String cycleTime;
	
	@Override
	public void onCreate() {
		context = getApplicationContext() ;

		// 数值存储器
		System.out.println("LocationMessageService被启动");
		settings = getSharedPreferences("j_file",  Context.MODE_PRIVATE); //保存为private，只有本应用能读取
		editor = settings.edit();
		// Times are HH:mm strings; with the empty default, getTimeLag fails to parse and returns
		// 0, so that slot is not scheduled.
		dingshi1 = settings.getString("location_message_setTime1", "");
		dingshi2 = settings.getString("location_message_setTime2", "");
		dingshi3 = settings.getString("location_message_setTime3", "");

		phoneNumber1 = settings.getString("phone_number_1",  "");
		phoneNumber2 = settings.getString("phone_number_2",  "");
		phoneNumber3 = settings.getString("phone_number_3",  "");System.out.println("dingshi1:"+dingshi1+" - phoneNumber1:"+phoneNumber1);
		// Falls back to the resource text when no location message has been saved.
		messageContent = settings.getString("location_message",  getString(R.string.location_message_content_text));
		
		pinganContent = settings.getString("pingan_message",  
				getString(R.string.setting_dingweiduanxin_pingan_edit_text));

		 // 设置闹铃
		Intent intent = new Intent(ACTION_SEND_ALARM);
		Intent intent2 = new Intent(ACTION_SEND_ALARM);
		Intent intent3 = new Intent(ACTION_SEND_ALARM);
	    am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
	    // Request codes 1, 2 and 3 keep the three PendingIntents distinct, so each time slot has
	    // its own alarm and rescheduling one does not replace the others.
	    PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 1);
	    PendingIntent pi2 = PendingIntent.getBroadcast(context, 2, intent2, 2);
	    PendingIntent pi3 = PendingIntent.getBroadcast(context, 3, intent3, 3);
		// smsManager is static and set only here, so sendPinganMessage relies on onCreate having
		// run.
		smsManager =   SmsManager.getDefault();
		
		System.out.println("getTimeLag(dingshi1) = "+getTimeLag(dingshi1));
		 // GPS发送短信
		dingweiStatus = settings.getBoolean("message_toggle_status", false);
		
		// With the toggle off, no alarm is set here, and nothing in this method cancels alarms set
		// earlier.
		if(dingweiStatus)
		{
			// Only times later today are scheduled: at 09:00 a setting of 08:30 gives a lag of
			// -1,800,000 ms and is skipped, while 18:00 gives 32,400,000 ms.
			if(getTimeLag(dingshi1)>0){
			    System.out.println("定时1开始");
				// First trigger is getFirstAlarmTime(1, cycleTime) plus the remaining lag. It then
				// repeats every day (AlarmManager.INTERVAL_DAY, 86,400,000 ms).
				cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5,6,7");
				// 每天重复
				am.setRepeating(AlarmManager.RTC_WAKEUP, AlarmHelper.getFirstAlarmTime(1,cycleTime)+ getTimeLag(dingshi1), AlarmManager.INTERVAL_DAY, pi);
				
			}

			if(getTimeLag(dingshi2)>0){
			    System.out.println("定时2开始");
				// Each slot rereads dingwei_cycle into the shared cycleTime field, so all three
				// slots use the same cycle.
				cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5,6,7");
				// 每天重复
				am.setRepeating(AlarmManager.RTC_WAKEUP,  AlarmHelper.getFirstAlarmTime(1,cycleTime)+getTimeLag(dingshi2), AlarmManager.INTERVAL_DAY, pi2);
			}		
			if(getTimeLag(dingshi3)>0){
			    System.out.println("定时3开始");
				cycleTime = settings.getString("dingwei_cycle", "1,2,3,4,5,6,7");
				// 每天重复
				am.setRepeating(AlarmManager.RTC_WAKEUP,  AlarmHelper.getFirstAlarmTime(1,cycleTime)+getTimeLag(dingshi3), AlarmManager.INTERVAL_DAY, pi3);
				
			}
		}
		System.out.println("oncreate完成");
	}

	

	/**
	 * Sends pinganContent as a single text, without splitting, to each number that is non-empty;
	 * the empty defaults from onCreate skip unset numbers.
	 */
	public void sendPinganMessage(){
		if(phoneNumber1 .length()>0){
			smsManager.sendTextMessage(phoneNumber1, null, pinganContent, null, null);
			}
		if(phoneNumber2 .length()>0){
			smsManager.sendTextMessage(phoneNumber2, null, pinganContent, null, null);
			}
		if(phoneNumber3 .length()>0){
			smsManager.sendTextMessage(phoneNumber3, null, pinganContent, null, null);
			}
		
	}
	
	// 今天的给定时刻（HH:mm）与当前时间之差，单位毫秒
	private long getTimeLag(String str){
		long start = 0 ;
		long now = 0;
		
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date todayDate = new Date();
		SimpleDateFormat dft2 = new SimpleDateFormat("yyyy-MM-dd");
		
		try{
			// Formats today's date, appends str and parses the result, giving the epoch time of
			// that minute today in the default time zone; if parsing throws, start and now both
			// stay 0, so the result is 0 and the callers treat the slot as unscheduled.
			start = dft.parse(dft2.format(todayDate)+" "+str).getTime();
			now = System.currentTimeMillis();
		}catch(Exception e){
		}
		return start - now;
	}
	@Override
	public void onDestroy() {
		System.out.println("LocationMessageService被销毁");
		
		// Stopping the sender here ties its lifetime to this service.
		Intent intent = new Intent(this, SendLocationMessageService.class);
		this.stopService(intent);
		this.stopSelf();
		super.onDestroy();
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}



	/**
	 * These LocationListener callbacks are empty, and this class registers no listener with
	 * locationManager.
	 */
	public void onLocationChanged(Location location) {
		
	}



	public void onProviderDisabled(String provider) {
		
	}



	public void onProviderEnabled(String provider) {
		
	}



	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	}


}
