// Stand-in for the location service's client: fixes from Android's LocationManager, address from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	// The newest client's geocoder, shared by all clients (tests set its addresses here).
	public static Geocoder geocoder;
	LocationManager manager;
	LocationClientOption option = new LocationClientOption();
	List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	// A fix every scanSpan ms from the network, and from GPS when openGps, on the main looper.
	public void start() {
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0, this, Looper.getMainLooper());
		if (option.openGps) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, this, Looper.getMainLooper());
		}
		started = true;
	}

	public void stop() {
		manager.removeUpdates(this);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation fix = new BDLocation();
		fix.latitude = location.getLatitude();
		fix.longitude = location.getLongitude();
		try {
			List<Address> found = geocoder.getFromLocation(fix.latitude, fix.longitude, 1);
			if (found != null && found.size() > 0) {
				fix.addrStr = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(fix);
		}
	}
}
