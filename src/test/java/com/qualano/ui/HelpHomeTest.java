/*
 * Checks the QiujiuActivity home screen: every tile and menu item must start its screen, and the
 * two switch images must follow the values stored in "j_file". The opens helper taps a tile and
 * compares the class of the next started activity. The image helper reads which drawable resource
 * an ImageView was built from.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.qualano.service.UrgencyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpHomeTest {

	private static void opens(Activity home, int tile, Class<?> screen) {
		home.findViewById(tile).performClick();
		// getNextStartedActivity hands out the intents in order, so each tap's intent is used up
		// before the next tile is checked.
		assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static int image(Activity home, int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tilesAndMenuOpenTheirScreens() {
		QiujiuActivity home = Screens.home();
		opens(home, R.id.qiujiu_jijiubohao, JijiubohaoActivity.class);
		opens(home, R.id.qiujiu_fashengqiujiu, FashengActivity.class);
		opens(home, R.id.qiujiu_dengguangqiujiu, DengguangqiujiuActivity.class);
		opens(home, R.id.weijimoshi_layout, WeijiControlActivity.class);
		opens(home, R.id.dingweiduanxin_layout, DingweiControlActivity.class);
		opens(home, R.id.sys_setting_layout, SettingActivity.class);
		opens(home, R.id.sys_use_help, UseHelpActivity.class);

		shadowOf(home).clickMenuItem(QiujiuActivity.SETTING);
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(QiujiuActivity.HELP);
		Intent help = shadowOf(home).getNextStartedActivity();
		assertEquals(NewSettingListViewActivity.class.getName(), help.getComponent().getClassName());
		// The help menu reuses NewSettingListViewActivity with type 6; EXIT finishes the home
		// screen itself.
		assertEquals(6, help.getIntExtra("type", 0));
		shadowOf(home).clickMenuItem(QiujiuActivity.EXIT);
		assertTrue(home.isFinishing());
	}

	@Test
	public void switchImagesFollowStoredStates() {
		Screens.firstUseDone();
		MainActivity main = Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class));
		QiujiuActivity home = Screens.tab(main, 0, QiujiuActivity.class);
		// With nothing stored, both switches show the off image.
		assertEquals(R.drawable.new_toggle_off, image(home, R.id.qiujiu_weiji_ToggleButton));
		assertEquals(R.drawable.new_toggle_off, image(home, R.id.qiujiu_message_ToggleButton));

		// Storing WEIJI_TOGGLE_STATUS and resuming MainActivity redraws only the weiji switch; the
		// message switch stays off.
		home.getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putBoolean(QiujiuActivity.WEIJI_TOGGLE_STATUS, true).commit();
		Screens.resume(main);
		assertEquals(R.drawable.new_toggle_on, image(home, R.id.qiujiu_weiji_ToggleButton));
		assertEquals(R.drawable.new_toggle_off, image(home, R.id.qiujiu_message_ToggleButton));

		// With that state still stored, a home screen built afresh starts UrgencyService.
		home = Screens.home();
		assertEquals(UrgencyService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
	}
}
