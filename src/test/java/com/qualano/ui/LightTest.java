/*
 * Tests DengguangqiujiuActivity, which flashes a light signal chosen in DengguangSetting, and the
 * FlashLight torch. Colour, interval and mode are stored as positions in "j_file". SOSActivity1
 * shows the animation whose resource name joins the matching values, as
 * sos_anim_<colour>_<time>_<mode>. The second test checks every such animation resource, then
 * stores the last positions directly and checks both the signal and the spinners. FlashLight's
 * m_camera field is read to check the flash mode and whether the camera was released.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LightTest {

	private static AnimationDrawable shown(SOSActivity1 sos) {
		// Runs 50 ms of the main looper so the work the screen posts to start the animation is
		// done before the background is read.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		return (AnimationDrawable) sos.findViewById(R.id.sos_image1).getBackground();
	}

	private static int imageOf(ImageView view) {
		// Resource id that Robolectric recorded as the source of the drawable.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void flashesTheStoredSignalAndSwitchesTheTorch() {
		DengguangqiujiuActivity light = Screens.click(Screens.home(), R.id.qiujiu_dengguangqiujiu, DengguangqiujiuActivity.class);
		shadowOf(light).clickMenuItem(DengguangqiujiuActivity.SETTING);
		DengguangSetting setting = Screens.next(light, DengguangSetting.class);
		NewSettingListViewActivity colours = Screens.click(setting, R.id.setting_dengguang_color_spinner, NewSettingListViewActivity.class);
		// The colour comes from a list screen, while model and interval are plain spinners, both
		// set to position 1.
		shadowOf((ListView) colours.findViewById(R.id.new_settings_list)).clickFirstItemContainingText("红色");
		Screens.resume(setting);
		assertEquals("红色", ((Button) setting.findViewById(R.id.setting_dengguang_color_spinner)).getText().toString());
		((Spinner) setting.findViewById(R.id.setting_dengguang_model_spinner)).setSelection(1);
		((Spinner) setting.findViewById(R.id.setting_dengguang_time_spinner)).setSelection(1);
		// Idling lets the spinner selection callbacks run, so the positions are stored before the
		// light screen resumes and reads them.
		ShadowLooper.idleMainLooper();
		Screens.resume(light);
		assertEquals("当前灯光颜色:红色", ((TextView) light.findViewById(R.id.dengguang_type_text)).getText().toString());

		AnimationDrawable signal = shown(Screens.click(light, R.id.pingmu_sos, SOSActivity1.class));
		// Red, interval value 5 and mode 1 name the resource sos_anim_red_5_1.
		assertEquals(R.anim.sos_anim_red_5_1, shadowOf(signal).getCreatedFromResId());
		assertTrue(signal.isRunning());

		FlashLight torch = Screens.click(light, R.id.shoudiantong, FlashLight.class);
		ImageView lamp = (ImageView) torch.findViewById(R.id.myImageView);
		// The first tap puts the flash in torch mode and shows the on image. The second tap turns
		// it off, releases the camera and shows the off image.
		Screens.click(lamp);
		Camera camera = torch.m_camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.switch_on, imageOf(lamp));
		Screens.click(lamp);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.switch_off, imageOf(lamp));
	}

	@Test
	public void signalsFollowColourIntervalAndModeAndTheTorchIsReleasedOnExit() {
		// Each list flashes its own colour against black, in units of its interval (tenths of a second).
		Resources res = Screens.context().getResources();
		// Walks every colour, interval and mode value and resolves the animation by name, so a
		// missing combination fails at lookup.
		String[] colours = res.getStringArray(R.array.dengguang_color_value);
		for (String colour : colours) {
			for (String time : res.getStringArray(R.array.dengguang_time_value)) {
				for (String mode : res.getStringArray(R.array.dengguang_model_value)) {
					String name = "sos_anim_" + colour + "_" + time + "_" + mode;
					AnimationDrawable anim = (AnimationDrawable) res.getDrawable(res.getIdentifier(name, "anim", "com.qualano.ui"), null);
					int colourId = res.getIdentifier("sos_" + colour, "drawable", "com.qualano.ui");
					// Frame 0 is the colour, every frame is the colour or black, and each frame
					// lasts a whole number of intervals. For time "5" the unit is 500 ms, so a
					// 1000 ms frame passes and a 750 ms frame fails.
					assertEquals(name, colourId, shadowOf(anim.getFrame(0)).getCreatedFromResId());
					for (int i = 0; i < anim.getNumberOfFrames(); i++) {
						int frame = shadowOf(anim.getFrame(i)).getCreatedFromResId();
						assertTrue(name, frame == colourId || frame == R.drawable.sos_black);
						assertEquals(name, 0, anim.getDuration(i) % (Integer.parseInt(time) * 100));
					}
				}
			}
		}

		// Stored positions are the settings' spinner selections; the last ones pick the last list.
		Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putInt(DengguangSetting.LIGHT_COLOR_POSITION, 3)
				.putInt(DengguangSetting.LIGHT_TIME_POSITION, 1).putInt(DengguangSetting.LIGHT_MODEL_POSITION, 3).commit();
		// Colour position 3, interval position 1 and mode position 3 must give sos_anim_green_5_3,
		// so colour position 3 maps to green and interval position 1 to the value 5.
		DengguangqiujiuActivity light = Screens.click(Screens.home(), R.id.qiujiu_dengguangqiujiu, DengguangqiujiuActivity.class);
		AnimationDrawable last = shown(Screens.click(light, R.id.pingmu_sos, SOSActivity1.class));
		assertEquals(R.anim.sos_anim_green_5_3, shadowOf(last).getCreatedFromResId());
		shadowOf(light).clickMenuItem(DengguangqiujiuActivity.SETTING);
		DengguangSetting setting = Screens.next(light, DengguangSetting.class);
		// The settings screen loads the same stored positions back into its spinners.
		assertEquals(3, ((Spinner) setting.findViewById(R.id.setting_dengguang_model_spinner)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) setting.findViewById(R.id.setting_dengguang_time_spinner)).getSelectedItemPosition());

		FlashLight torch = Screens.click(light, R.id.shoudiantong, FlashLight.class);
		// The torch is switched on, then the screen is taken through Screens.resume; afterwards
		// the flash must be off and the camera released.
		Screens.click(torch.findViewById(R.id.myImageView));
		Camera camera = torch.m_camera;
		Screens.resume(torch);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
	}
}
