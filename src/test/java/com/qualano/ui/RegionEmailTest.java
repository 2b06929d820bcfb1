/*
 * Covers FirstUseSetting, the screen for region and email that is reached from settings. The first
 * test picks the fourth region through NewSettingListViewActivity and submits a new email to
 * WebServiceStub. It then checks that a second submit from a new screen is refused and the screen
 * stays open. The second test walks the three refusals, none of which sends a request. The rule
 * empties WebServiceStub's records around each test, so users holds only what that test submitted.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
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
public class RegionEmailTest {

	@Rule
	public final ExternalResource webService = Screens.webService();

	@Test
	public void shownRegionAndEmailAreSubmittedOnce() {
		// home() stores submit_status true; the next line sets it back to false so that this
		// screen allows a submit.
		QiujiuActivity home = Screens.home();
		// the first-use submit had failed
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit()
				.putBoolean("submit_status", false).commit();
		SettingActivity settings = Screens.click(home, R.id.sys_setting_layout, SettingActivity.class);
		FirstUseSetting region = Screens.click(settings, R.id.setting_diqu_layout, FirstUseSetting.class);
		NewSettingListViewActivity regions = Screens.click(region, R.id.f_diqu, NewSettingListViewActivity.class);
		((ListView) regions.findViewById(R.id.new_settings_list)).performItemClick(null, 3, 3);
		// The list screen finished on the pick; pausing and resuming the region screen matches its
		// return to the front, so the button is read after that.
		Screens.resume(region);
		String shown = ((Button) region.findViewById(R.id.f_diqu_spinner)).getText().toString();
		// Position 3 in the list is element 3 of first_use_setting_guonei.
		assertEquals(region.getResources().getStringArray(R.array.first_use_setting_guonei)[3], shown);

		((EditText) region.findViewById(R.id.f_youxiang_edit)).setText("new@example.com");
		Screens.click(region.findViewById(R.id.f_button));
		// The submit runs on a worker thread; settle waits for it and then runs the toast it
		// posted.
		Screens.settle();
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(region.isFinishing());
		// users.get(0) is the only record, since the rule emptied the list before the test.
		assertEquals("new@example.com", WebServiceStub.users.get(0).get("user_email"));
		assertEquals(shown, WebServiceStub.users.get(0).get("user_location"));

		// A new screen from the same settings row shows the email kept from the submit.
		FirstUseSetting again = Screens.click(settings, R.id.setting_diqu_layout, FirstUseSetting.class);
		assertEquals("new@example.com", ((EditText) again.findViewById(R.id.f_youxiang_edit)).getText().toString());
		Screens.click(again.findViewById(R.id.f_button));
		Screens.settle();
		assertEquals("您已经提交过相关信息!", ShadowToast.getTextOfLatestToast());
		// The second submit is refused, and the screen stays open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void refusesEmptyEmailNoRegionAndMalformedEmail() {
		FirstUseSetting region = Screens.start(FirstUseSetting.class, new Intent(Screens.context(), FirstUseSetting.class));
		EditText email = (EditText) region.findViewById(R.id.f_youxiang_edit);
		Button submit = (Button) region.findViewById(R.id.f_button);
		// With both fields empty, the email is checked first.
		Screens.click(submit);
		assertEquals("请输入电子邮箱", ShadowToast.getTextOfLatestToast());
		email.setText("user@example.com");
		Screens.click(submit);
		// With an email but no region, the region check refuses next.
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		// diqu is the stored region index; setting it here passes the region check without the
		// list screen.
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putInt("diqu", 3).commit();
		email.setText("user@example");
		Screens.click(submit);
		assertEquals("电子邮箱格式输入错误!", ShadowToast.getTextOfLatestToast());
		// None of the three refusals reached the web service.
		assertTrue(WebServiceStub.users.isEmpty());
		assertFalse(region.isFinishing());
	}
}
