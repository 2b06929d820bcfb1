/*
 * Texts the configured location message, followed by the current position, to each non-empty phone
 * number once a fix with an address arrives. onCreate sets the location client to report every 5
 * seconds and asks the service to stop when message_toggle_status is off. onStart loads the
 * message text and SmsManager, registers the callback and starts the client. The callback builds
 * locationStr through getLocationStr. On the first fix with an address, getLocationStr posts to
 * the handler, which sends the texts and stops the service; onDestroy then stops the client.
 */
package com.qualano.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.SmsManager;

import com.qualano.ui.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class SendLocationMessageService extends Service implements LocationListener {
	public static String phoneNumber1;
	public static String phoneNumber2;
	public static String phoneNumber3;
	public static boolean locationStrState = false ;// 不影响紧急求助

	public static String locationStr;
	static SmsManager smsManager ;
	static String messageContent ;

	boolean dingweiStatus;
	static Location location;
	
	// 获取精确位置
	LocationManager locationManager;
	Context context;
	String provider;
	SharedPreferences settings ;
	
	private LocationClient mLocationClient = null;
	/**
	 * Starts at 1 and becomes 2 after the first fix with an address, so each instance posts to the
	 * handler at most once.
	 */
	public int locationLock ;
	
	/**
	 * Runs on the main thread. It reloads the numbers so that edits made after onCreate are used,
	 * and stops the service once they are sent, so onDestroy stops the location client.
	 */
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// getLocationStr posts what = 1, which passes this check.
			if (msg.what > 0) {
				
				phoneNumber1 = settings.getString("phone_number_1", "");
				phoneNumber2 = settings.getString("phone_number_2", "");
				phoneNumber3 = settings.getString("phone_number_3", "");
				if (phoneNumber1.length() > 0) {
					System.out.println("phoneNumber1:"+ phoneNumber1);
					autoSendLocationMessage(phoneNumber1);
				}
				if (phoneNumber2.length() > 0){
					System.out.println("phoneNumber2:"+ phoneNumber2);
					autoSendLocationMessage(phoneNumber2);
				}
				
				if (phoneNumber3.length() > 0){
					System.out.println("phoneNumber3:"+ phoneNumber3);
					autoSendLocationMessage(phoneNumber3);
				}
				stopSelf();
					
		}
		}
	};

	
	
	Runnable run = new Runnable() {

		@Override
		public void run() {

		}
	};



	@Override
	public void onCreate() {
		// Reset to 1 on every creation, so a restarted service sends again.
		locationLock = 1;
	
		System.out.println("SendLocationMessageService.onCreate()");
		
		settings = getSharedPreferences("j_file",
				Context.MODE_PRIVATE); // 保存为private，只有本应用能读取
	
		context = getApplication();
	
        //位置定位 获取当前位置
		mLocationClient = new LocationClient(this); 
		LocationClientOption  option = new  LocationClientOption ();
		option.setOpenGps(true);
		option.setCoorType ("GPS" ); 
		option.setPriority(2); 
		option.setProdName ( "baiduAPI" );		 

		// Requests a fix every 5 * 1000 = 5,000 ms until onDestroy stops the client.
		option.setScanSpan(5*1000); 
		mLocationClient .setLocOption (option);

		
		dingweiStatus = settings.getBoolean("message_toggle_status", false);
		
		// With sending switched off, the service asks to stop as soon as it is created.
		if(!dingweiStatus)
		{
			this.stopSelf();
		}
	}


	/**
	 * Stores the text in the static locationStr and returns it; a null location gives the fixed
	 * failure text and never posts to the handler.
	 */
	public String getLocationStr(BDLocation location) {
		if (location == null) {
			locationStr = "无法定位!";
		} else {
			StringBuffer sb = new StringBuffer(256);
			sb.append("纬度 : ");
			sb.append(location.getLatitude());
			sb.append(" 经度 : ");
			sb.append(location.getLongitude());
			sb.append(" 位置 : ");
			sb.append(location.getAddrStr());
			locationStr = sb.toString();
			
			// 通知手机 如果定位成功，可以发送短信
			if (location.hasAddr()&&(locationLock ==1)) {
				hand.sendEmptyMessage(1);
				locationLock = 2;
			}
		}
		return locationStr;
	}

	private void autoSendLocationMessage(String phoneNumber) {
		if (phoneNumber.length() > 0) {
			// divideMessage splits the combined text into SMS-sized parts, and each part is sent
			// as its own message.
			ArrayList<String> messages = smsManager.divideMessage(messageContent+locationStr);
			for(int i=0; i<messages.size(); i++){
				System.out.println(messages.get(i));
				
				// The toggle is reread before each part, so turning it off during a send skips the
				// remaining parts.
				dingweiStatus = settings.getBoolean("message_toggle_status", false);
				if(dingweiStatus) //如果发送状态开启
				{
					smsManager.sendTextMessage(phoneNumber, null, messages.get(i), null,
							null);
				}
			}

		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);


		// messageContent and smsManager are set before the client starts, because the handler
		// reads both when it sends.
		messageContent = settings.getString("location_message",  getString(R.string.location_message_content_text));
		
		smsManager =   SmsManager.getDefault();
		
		// Each onStart registers another listener; every listener calls getLocationStr, but
		// locationLock still limits sending to one post per instance.
		mLocationClient .registerLocationListener ( new  BDLocationListener ()	{
			public void onReceiveLocation ( BDLocation location )  {
				getLocationStr(location);
			} 
			public void onReceivePoi ( BDLocation poiLocation )  {
			} 
			} ); 
		mLocationClient .start();// 启动自动定位


	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The client is stopped only when it is running and is then cleared, so a second call
		// skips it.
		if ((mLocationClient != null) && mLocationClient .isStarted()) { 
			mLocationClient .stop();		//在定位点销毁的时候关闭定位
			mLocationClient  = null; 
		} 
		super.onDestroy();

		this.stopSelf();
	}



	public void onLocationChanged(Location location) {

	}



	public void onProviderDisabled(String provider) {

	}



	public void onProviderEnabled(String provider) {

	}



	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
