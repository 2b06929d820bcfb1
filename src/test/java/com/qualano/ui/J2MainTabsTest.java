package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J2MainTabsTest {

	@Test
	public void bottomButtonsSwitchTabsAndBackReturnsToFirstThenExits() {
		Screens.firstUseDone();
		MainActivity main = Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class));
		Screens.tab(main, 1, JijiuActivity.class);
		Screens.tab(main, 2, WeiboHomeActivity.class);
		Screens.tab(main, 3, JiujiActivity.class);

		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, tabs.getCurrentTab());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertFalse(main.getSharedPreferences("j_file", 0).getBoolean("welcome_use", true));
	}
}
