/*
 * Checks MainActivity's bottom toolbar and back key. Each RadioGroup button shows its tab's
 * activity inside the TabHost. A first back from another tab returns to tab 0 and highlights its
 * button again. A second back from tab 0 finishes MainActivity and leaves welcome_use stored as
 * false.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void bottomButtonsSwitchTabsAndBackReturnsToFirstThenExits() {
		// Without a stored email, MainActivity goes on to FirstUseSetting (see StartTest), so
		// first use is marked done first.
		Screens.firstUseDone();
		MainActivity main = Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class));
		Screens.tab(main, 2, WeiboHomeActivity.class);
		Screens.tab(main, 3, JiujiActivity.class);
		JijiuActivity jijiu = Screens.tab(main, 1, JijiuActivity.class);

		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		back(main);
		assertEquals(0, tabs.getCurrentTab());
		View first = ((RadioGroup) main.findViewById(R.id.main_buttom_toolbar)).getChildAt(0);
		assertEquals(R.drawable.new_bottom_hover_bg, shadowOf(first.getBackground()).getCreatedFromResId());
		// A single back only changes the tab; neither MainActivity nor the tab's activity
		// finishes.
		assertFalse(main.isFinishing());
		assertFalse(jijiu.isFinishing());

		back(main);
		assertTrue(main.isFinishing());
		assertFalse(main.getSharedPreferences("j_file", Context.MODE_PRIVATE).getBoolean("welcome_use", true));
	}

	/** Back as the system delivers it: down and up through MainActivity's window. */
	private static void back(MainActivity main) {
		// Sent through the decor view, down then up, so the key reaches whichever window or
		// activity handles it, as a real press would.
		View window = main.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}
}
