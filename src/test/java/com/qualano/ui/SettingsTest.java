/*
 * Tests SettingActivity. Its buttons show the names of choices stored in "j_file", and every row
 * starts its screen with the right "type" extra. The update row compares the installed versionCode
 * with the version WebServiceStub reports. The update check runs in the background, so
 * askForUpdate polls until a new dialog appears. When the service is stopped, the check is
 * expected to end in a toast instead of a dialog.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Button;

import com.qualano.webservice.WebServiceStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final ExternalResource webService = Screens.webService();

	@Test
	public void rowsOpenTheirScreensAndLabelsShowStoredChoices() {
		QiujiuActivity home = Screens.home();
		// Each stored index picks an entry of the matching string array: bohao 2 in
		// jijiubohao_country, fasheng 1 in fasheng_type_array, and light_color_position 3 in
		// dengguang_color.
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putInt("bohao", 2).putInt("fasheng", 1)
				.putInt("light_color_position", 3).commit();
		SettingActivity settings = Screens.click(home, R.id.sys_setting_layout, SettingActivity.class);
		Resources res = settings.getResources();
		assertEquals(res.getStringArray(R.array.jijiubohao_country)[2], label(settings, R.id.setting_bohao_button));
		assertEquals(res.getStringArray(R.array.fasheng_type_array)[1], label(settings, R.id.setting_fashengqiujiu_button));
		assertEquals(res.getStringArray(R.array.dengguang_color)[3], label(settings, R.id.setting_dengguang_button));

		// rows, screens and listTypes are parallel arrays: entry i is clicked and must start
		// screens[i] with type listTypes[i].
		int[] rows = { R.id.setting_lianxiren_layout, R.id.setting_weijimoshi_layout, R.id.setting_dingweiduanxin_layout,
				R.id.setting_jiesuo_layout, R.id.setting_diqu_layout, R.id.setting_feedback_layout, R.id.setting_about_layout,
				R.id.setting_lianxi_layout, R.id.setting_dengguang_layout, R.id.setting_bohao_layout,
				R.id.setting_fasheng_layout, R.id.setting_syshelp_layout };
		Class<?>[] screens = { LianxirenSetting1.class, NewWeijiSettings.class, DingweiActivity.class, NewJiesuo.class,
				FirstUseSetting.class, FeedbackActivity.class, AboutUsActivity.class, ContactUsActivity.class,
				NewSettingListViewActivity.class, NewSettingListViewActivity.class, NewSettingListViewActivity.class,
				NewSettingListViewActivity.class };
		// 0 is also the default of getIntExtra, so the first eight entries only check that no
		// other type was given; the four list rows share NewSettingListViewActivity and differ by
		// types 2, 3, 4 and 6.
		int[] listTypes = { 0, 0, 0, 0, 0, 0, 0, 0, 2, 3, 4, 6 };
		for (int i = 0; i < rows.length; i++) {
			Screens.click(settings.findViewById(rows[i]));
			// Only the started intent is checked and no screen is built, so every row is clicked
			// on the same settings screen.
			Intent intent = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(listTypes[i], intent.getIntExtra("type", 0));
		}
	}

	@Test
	public void updateRowOffersANewerVersionAndCallsTheSameOneLatest() throws Exception {
		SettingActivity settings = Screens.click(Screens.home(), R.id.sys_setting_layout, SettingActivity.class);
		int installed = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionCode;
		// One above the installed code makes the service report a newer version.
		WebServiceStub.updateVersion = String.valueOf(installed + 1);
		AlertDialog offer = askForUpdate(settings);
		// The title shows the new version as a double: an installed code of 7 gives "8.0".
		assertEquals("发现新版本:" + (installed + 1.0), shadowOf(offer).getTitle().toString());
		Screens.click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download is a VIEW intent for web_manager_url followed by
		// WebServiceStub.updateApkPath.
		assertEquals(settings.getString(R.string.web_manager_url) + WebServiceStub.updateApkPath, download.getDataString());

		// An equal version counts as the latest.
		WebServiceStub.updateVersion = String.valueOf(installed);
		assertEquals("当前版本为最新版本", shadowOf(askForUpdate(settings)).getTitle().toString());

		// With the server stopped the check fails and shows a toast, not a dialog, so settle is
		// used here instead of askForUpdate.
		WebServiceStub.stop();
		settings.findViewById(R.id.setting_update_layout).performClick();
		Screens.settle();
		assertEquals("检查更新失败请检查网络!", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the update row and waits for the dialog its background check shows. */
	private static AlertDialog askForUpdate(SettingActivity settings) {
		// Compared by identity: the loop ends as soon as any newer dialog is the latest, or after
		// about 10 s, when the old dialog is returned as it was.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.setting_update_layout).performClick();
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Screens.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String label(SettingActivity settings, int id) {
		// Reads the button's current text, which holds the stored choice's name.
		return ((Button) settings.findViewById(id)).getText().toString();
	}
}
