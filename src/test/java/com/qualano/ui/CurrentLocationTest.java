/*
 * Opens LocationActivity from the current-position button of WeijiControlActivity with the GPS
 * provider enabled, feeds one fix through Screens.fix, and checks that the screen writes latitude,
 * longitude and address into one line of text.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {

	@Test
	public void showsLatitudeLongitudeAndAddressOfAFix() {
		LocationManager lm = (LocationManager) Screens.context().getSystemService(Context.LOCATION_SERVICE);
		// The provider is switched on in the shadow LocationManager before the screen opens, so
		// the screen finds it enabled when it starts.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		WeijiControlActivity control = Screens.click(Screens.home(), R.id.weijimoshi_layout, WeijiControlActivity.class);
		LocationActivity location = Screens.click(control, R.id.weiji_new_current_button, LocationActivity.class);
		Screens.fix(39.9, 116.39, "北京市天安门广场");
		// The numbers appear exactly as given, 39.9 and 116.39, with no padding or rounding,
		// followed by the address text.
		assertEquals("纬度 : 39.9 经度 : 116.39 位置 : 北京市天安门广场",
				((TextView) location.findViewById(R.id.location_text)).getText().toString());
	}
}
