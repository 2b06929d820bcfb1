/*
 * Texts the danger message from weiji_message, followed by the current position, to each non-empty
 * phone number once a fix with an address arrives, and shows the text in a toast for every part
 * sent. It follows the same path of create, start, location callback and handler as the
 * location-message service. It does not check message_toggle_status, and it does not stop itself
 * after sending, so the location client keeps reporting until the service is stopped from outside,
 * for example by the receiver that restarts it.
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
import android.widget.Toast;

import com.qualano.ui.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class SendWeijiMessageService extends Service implements LocationListener {
	public static String phoneNumber1;
	public static String phoneNumber2;
	public static String phoneNumber3;
	public static boolean locationStrState = false ;// 不影响紧急求助

	public static String locationStr;
	static SmsManager smsManager ;
	static String messageContent ;
	
	static Location location;
	
	// 获取精确位置
	LocationManager locationManager;
	Context context;
	String provider;
	SharedPreferences settings ;
	
	private LocationClient mLocationClient = null;
	/**
	 * Set to 1 in onCreate and to 2 after the first fix with an address, so each instance sends
	 * once even though fixes keep arriving.
	 */
	public int locationLock ;
	
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Numbers are reread from preferences at send time, so edits made after onCreate are
			// used; unlike the location sender, the handler does not stop the service afterwards.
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

		// Requests a fix every 5,000 ms until onDestroy stops the client.
		option.setScanSpan(5*1000); 
		mLocationClient .setLocOption (option);

		
	}


	/**
	 * Stores in the static locationStr, and returns, either the fixed failure text for a null
	 * location or the latitude, longitude and address.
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
			// The combined text is split into SMS-sized parts, and each is sent with no sent or
			// delivery intents and no check of the toggle.
			ArrayList<String> messages = smsManager.divideMessage(messageContent+locationStr);
			for(int i=0; i<messages.size(); i++){
				System.out.println(messages.get(i));
								smsManager.sendTextMessage(phoneNumber, null, messages.get(i), null,
							null);
				// The toast shows the whole message once per part, so a text split into three
				// parts shows it three times.
				Toast.makeText(context, messageContent+locationStr,Toast.LENGTH_LONG).show();
	
			}

		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);


		// Reads weiji_message, falling back to the resource text, before the client starts so the
		// handler has it when it sends.
		messageContent = settings.getString("weiji_message",  getString(R.string.weiji_model_message_content));
		
		smsManager =   SmsManager.getDefault();
		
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
		// The handler never calls stopSelf, so this runs only when the service is stopped from
		// outside, for instance by the restarting receiver.
		if ((mLocationClient != null) && mLocationClient .isStarted()) { 
			mLocationClient .stop();		//在定位点销毁的时候关闭定位
			mLocationClient  = null; 
		} 
		super.onDestroy();
		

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
