/*
 * Walks from home into settings and opens the about, contact and region screens with
 * Screens.click. It checks that about shows the installed versionCode followed by ".0.0" and that
 * its back control finishes it. It also checks that contact has its title, and that the terms
 * screen reached from region setup has a title and nonempty text.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutContactTermsTest {

	@Test
	public void aboutShowsInstalledVersionAndContactAndTermsOpen() throws Exception {
		SettingActivity settings = Screens.click(Screens.home(), R.id.sys_setting_layout, SettingActivity.class);
		AboutUsActivity about = Screens.click(settings, R.id.setting_about_layout, AboutUsActivity.class);
		// Example: versionCode 3 must appear as "3.0.0".
		int installed = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionCode;
		assertEquals(installed + ".0.0", ((TextView) about.findViewById(R.id.apk_sys_version)).getText().toString());
		Screens.click(about.findViewById(R.id.new_settings_back));
		assertTrue(about.isFinishing());

		ContactUsActivity contact = Screens.click(settings, R.id.setting_lianxi_layout, ContactUsActivity.class);
		assertEquals("联系我们", ((TextView) contact.findViewById(R.id.jijiu_topText)).getText().toString());

		// The terms screen is opened from the region setup screen, not from settings directly.
		FirstUseSetting region = Screens.click(settings, R.id.setting_diqu_layout, FirstUseSetting.class);
		Shiyongxieyi terms = Screens.click(region, R.id.f_xieyi_text, Shiyongxieyi.class);
		assertEquals("\u4f7f\u7528\u534f\u8bae", ((TextView) terms.findViewById(R.id.jijiu_topText)).getText().toString());
		assertTrue(((TextView) terms.findViewById(R.id.app_xieyi)).getText().length() > 0);
	}
}
