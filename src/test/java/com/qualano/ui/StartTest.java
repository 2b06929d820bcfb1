/*
 * Tests the launch paths from WelcomeActivity. A first run goes through the FirstWelcome pages to
 * NewFirstUseActivity, which submits email and region to WebServiceStub and opens MainActivity.
 * Later runs go straight to MainActivity, and a run without a stored email is sent on from there
 * to FirstUseSetting. Each run starts from the package's own launcher intent, and the preferences
 * decide which path it takes.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.qualano.webservice.WebServiceStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final ExternalResource webService = Screens.webService();

	private WelcomeActivity launch() {
		Intent launcher = Screens.context().getPackageManager()
				.getLaunchIntentForPackage("com.qualano.ui");
		return Screens.start(WelcomeActivity.class, launcher);
	}

	@Test
	public void firstRunGoesThroughWelcomePagesAndFirstUseToMain() {
		FirstWelcome pages = Screens.next(launch(), FirstWelcome.class);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpagerLayout);
		// Reaching the last page, going back and reaching it again; the null check below shows
		// that NewFirstUseActivity was started only once.
		pager.setCurrentItem(4);
		pager.setCurrentItem(3);
		pager.setCurrentItem(4);
		NewFirstUseActivity firstUse = Screens.next(pages, NewFirstUseActivity.class);
		assertNull(shadowOf(pages).getNextStartedActivity());

		NewSettingListViewActivity regions = Screens.click(firstUse, R.id.f_diqu, NewSettingListViewActivity.class);
		ListView list = (ListView) regions.findViewById(R.id.new_settings_list);
		// Picking an item finishes the list screen, as the next line checks.
		list.performItemClick(null, 3, 3);
		assertTrue(regions.isFinishing());
		Screens.resume(firstUse);
		String region = Screens.context().getResources().getStringArray(R.array.first_use_setting_guonei)[3];
		assertEquals(region, ((Button) firstUse.findViewById(R.id.f_diqu_spinner)).getText().toString());

		// The agreement link opens Shiyongxieyi; its screen is built, and firstUse stays in use
		// afterwards.
		Screens.click(firstUse, R.id.f_xieyi_text, Shiyongxieyi.class);
		((EditText) firstUse.findViewById(R.id.f_youxiang_edit)).setText("user@example.com");
		// A valid email with a chosen region sends both to WebServiceStub and opens MainActivity.
		MainActivity main = Screens.click(firstUse, R.id.f_button, MainActivity.class);
		assertEquals("user@example.com", WebServiceStub.users.get(0).get("user_email"));
		assertEquals(region, WebServiceStub.users.get(0).get("user_location"));
		Screens.tab(main, 0, QiujiuActivity.class);
	}

	@Test
	public void laterRunsGoStraightToMain() {
		Screens.firstUseDone();
		// With first use done, the launch leads to MainActivity; a second launch does the same,
		// and it starts MainActivity only once.
		Screens.tab(Screens.next(launch(), MainActivity.class), 0, QiujiuActivity.class);
		WelcomeActivity again = launch();
		Screens.next(again, MainActivity.class);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void laterRunWithoutEmailAsksForIt() {
		// first_use_sys is stored alone, with no email, so the launch still reaches MainActivity,
		// which then starts FirstUseSetting.
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putBoolean("first_use_sys", true).commit();
		Screens.next(Screens.next(launch(), MainActivity.class), FirstUseSetting.class);
	}

	@Test
	public void firstUseRefusesEmptyAndMalformedEmail() {
		NewFirstUseActivity firstUse = Screens.start(NewFirstUseActivity.class,
				new Intent(Screens.context(), NewFirstUseActivity.class));
		EditText email = (EditText) firstUse.findViewById(R.id.f_youxiang_edit);
		Button submit = (Button) firstUse.findViewById(R.id.f_button);
		// No looper idle is needed before reading the toast, because each refusal shows its toast
		// during the click.
		submit.performClick();
		assertEquals("\u8bf7\u8f93\u5165\u7535\u5b50\u90ae\u7bb1", ShadowToast.getTextOfLatestToast());
		email.setText("user@example");
		submit.performClick();
		assertEquals("\u7535\u5b50\u90ae\u7bb1\u683c\u5f0f\u8f93\u5165\u9519\u8bef!", ShadowToast.getTextOfLatestToast());
		// Neither refusal submitted anything or moved on to another screen.
		assertTrue(WebServiceStub.users.isEmpty());
		assertNull(shadowOf(firstUse).getNextStartedActivity());
	}
}
