/*
 * Sets up a Baidu LocationClient with GPS on, registers a listener that writes latitude, longitude
 * and address into locationText, and starts it. The listener stops the client at the first fix
 * with an address; onDestroy stops it if it is still running, so no updates reach a finished
 * screen.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Current location: takes fixes as the send services do, shows them in their format and stops
 * at the first fix with an address.
 */
public class LocationActivity extends Activity {
	TextView locationText;
	private LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location);
		locationText = (TextView) findViewById(R.id.location_text);

		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("GPS");
		option.setPriority(2);
		option.setProdName("baiduAPI");
		// 5*1000 ms: a new fix every five seconds until one has an address.
		option.setScanSpan(5*1000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// A null fix shows the failure text but leaves the client running for the next
				// one.
				if (location == null) {
					locationText.setText("无法定位!");
					return;
				}
				locationText.setText("纬度 : " + location.getLatitude() + " 经度 : " + location.getLongitude()
						+ " 位置 : " + location.getAddrStr());
				if (location.hasAddr()) {
					mLocationClient.stop();
				}
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Checked because the listener may already have stopped the client.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
