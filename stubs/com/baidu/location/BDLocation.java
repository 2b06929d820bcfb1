// Stand-in for the location service's fix: position from LocationManager, address from Geocoder.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}
}
