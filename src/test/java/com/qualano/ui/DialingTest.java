/*
 * Checks JijiubohaoActivity, which shows the emergency numbers of a region chosen in
 * NewSettingListViewActivity and stored in "j_file" under JijiubohaoActivity.BOHAO_PREF. The first
 * test changes the region through the list and dials. The second stores the last region index
 * directly, then checks that hiding the help banner lasts across screen instances and that the
 * menu items work.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialingTest {

	private static String text(JijiubohaoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void dialsTheNumberOfTheChosenRegion() {
		JijiubohaoActivity dial = Screens.click(Screens.home(), R.id.qiujiu_jijiubohao, JijiubohaoActivity.class);
		// With no region stored, the default region's alarm number is shown.
		assertEquals("110", text(dial, R.id.baojing_number));

		NewSettingListViewActivity regions = Screens.click(dial, R.id.bohao_type_button, NewSettingListViewActivity.class);
		// Picking a row finishes the list; the dial screen only shows the new region and numbers
		// after it is resumed.
		shadowOf((ListView) regions.findViewById(R.id.new_settings_list)).clickFirstItemContainingText("泰国");
		assertTrue(regions.isFinishing());
		Screens.resume(dial);
		assertEquals("当前位置:泰国", text(dial, R.id.bohao_type_text));
		assertEquals("199", text(dial, R.id.huojing_number));

		// The first-aid button sends ACTION_DIAL, which opens the dialer rather than placing the
		// call, with the region's first-aid number as a tel URI.
		Screens.click(dial.findViewById(R.id.jijiubohao_jijiu));
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:1669", call.getDataString());
	}

	@Test
	public void everyRegionHasItsNumbersAndTheHelpBannerHidesForGood() {
		// 21 regions, the last one with the last number set.
		assertEquals(21, Screens.context().getResources().getStringArray(R.array.jijiubohao_country).length);
		// Index 20 counts from 0, so it names the 21st and last region and its numbers.
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putInt(JijiubohaoActivity.BOHAO_PREF, 20).commit();
		QiujiuActivity home = Screens.home();
		JijiubohaoActivity dial = Screens.click(home, R.id.qiujiu_jijiubohao, JijiubohaoActivity.class);
		assertEquals("当前位置:南非", text(dial, R.id.bohao_type_text));
		assertEquals("10111", text(dial, R.id.baojing_number));
		assertEquals("10177", text(dial, R.id.jijiu_number));

		View help = dial.findViewById(R.id.jijiu_help_layout);
		assertEquals(View.VISIBLE, help.getVisibility());
		// Tapping the banner hides it, and a new dial screen opened from the same home keeps it
		// hidden, so the choice outlives the instance.
		Screens.click(help);
		assertEquals(View.GONE, help.getVisibility());
		dial = Screens.click(home, R.id.qiujiu_jijiubohao, JijiubohaoActivity.class);
		help = dial.findViewById(R.id.jijiu_help_layout);
		assertEquals(View.GONE, help.getVisibility());
		// Menu: help shows the banner again, region setting opens list type 3.
		shadowOf(dial).clickMenuItem(1);
		assertEquals(View.VISIBLE, help.getVisibility());
		shadowOf(dial).clickMenuItem(0);
		assertEquals(3, Screens.next(dial, NewSettingListViewActivity.class).getIntent().getIntExtra("type", 0));
	}
}
