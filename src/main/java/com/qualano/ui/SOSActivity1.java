/*
 * Shows a full-screen flashing light whose colour, timing and pattern come from the settings
 * stored by SettingActivity. onCreate reads three saved list positions and maps each to a value
 * string from a resource array. getAnimModel then turns those values into one animation-list
 * resource from four colour tables, which becomes the ImageView background. A short delayed post
 * then starts that drawable. The window keeps the screen on and forces brightness to maximum while
 * it is shown.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SOSActivity1 extends Activity {

	SharedPreferences.Editor editor;
	SharedPreferences settings;
	Bitmap bmp;

	int dengguangColorPosition;
	int dengguangTimePosition;
	int dengguangModelPosition;
	String dengguangColor;
	String dengguangTime;
	String dengguangModel;

	AnimationDrawable ad;
	BitmapDrawable bd;

	ImageView animView;

	Handler hand = new Handler();

	/**
	 * Each colour table holds eight animations: indices 0 to 3 are the time-3 variants and 4 to 7
	 * the time-5 variants, in model order; getAnimModel depends on this layout.
	 */
	int[] whiteAnim = { R.anim.sos_anim_white_3_0, R.anim.sos_anim_white_3_1,
			R.anim.sos_anim_white_3_2, R.anim.sos_anim_white_3_3,
			R.anim.sos_anim_white_5_0, R.anim.sos_anim_white_5_1,
			R.anim.sos_anim_white_5_2, R.anim.sos_anim_white_5_3 };

	int[] redAnim = { R.anim.sos_anim_red_3_0, R.anim.sos_anim_red_3_1,
			R.anim.sos_anim_red_3_2, R.anim.sos_anim_red_3_3,
			R.anim.sos_anim_red_5_0, R.anim.sos_anim_red_5_1,
			R.anim.sos_anim_red_5_2, R.anim.sos_anim_red_5_3 };

	int[] greenAnim = { R.anim.sos_anim_green_3_0, R.anim.sos_anim_green_3_1,
			R.anim.sos_anim_green_3_2, R.anim.sos_anim_green_3_3,
			R.anim.sos_anim_green_5_0, R.anim.sos_anim_green_5_1,
			R.anim.sos_anim_green_5_2, R.anim.sos_anim_green_5_3 };

	int[] blueAnim = { R.anim.sos_anim_blue_3_0, R.anim.sos_anim_blue_3_1,
			R.anim.sos_anim_blue_3_2, R.anim.sos_anim_blue_3_3,
			R.anim.sos_anim_blue_5_0, R.anim.sos_anim_blue_5_1,
			R.anim.sos_anim_blue_5_2, R.anim.sos_anim_blue_5_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sos_main1);

		System.out.println("SOSActivity1.onCreate");
		// Reads the same preference file and position keys that SettingActivity writes, so both
		// screens must agree on FILE and the key names.
		settings = getSharedPreferences(SettingActivity.FILE, MODE_PRIVATE);
		editor = settings.edit();
		// Passing 255 gives a window brightness of 255 / 255 = 1.0, full brightness for this
		// window only.
		setScreenBrightness(this, 255);

		dengguangColorPosition = settings.getInt("light_color_position", 0);
		dengguangTimePosition = settings.getInt("light_time_position", 0);
		dengguangModelPosition = settings.getInt("light_model_position", 0);

		// The saved positions index the value arrays directly, so each stored position must be
		// within the bounds of its array.
		dengguangColor = getResources().getStringArray(
				R.array.dengguang_color_value)[dengguangColorPosition];
		dengguangTime = getResources().getStringArray(
				R.array.dengguang_time_value)[dengguangTimePosition];
		dengguangModel = getResources().getStringArray(
				R.array.dengguang_model_value)[dengguangModelPosition];

		animView = (ImageView) findViewById(R.id.sos_image1);
		System.out.println(" " + dengguangColor + " "
				+ Integer.valueOf(dengguangTime) + " "
				+ Integer.valueOf(dengguangModel));

		animView.setBackgroundResource(getAnimModel(dengguangColor,
				Integer.valueOf(dengguangTime), Integer.valueOf(dengguangModel)));

		// Starting an AnimationDrawable during onCreate may not play because the view is not yet
		// attached; the 50 ms delay lets layout finish before playAnimation starts it.
		hand.postDelayed(new Runnable() {
			public void run() {
				playAnimation();
			}
		}, 50);
	}

	private void playAnimation() {
		ad = (AnimationDrawable) animView.getBackground();
		ad.start();
	}

	/**
	 * Picks the table by colour, then offsets by time: for red, time 5 and type 2 the index is 2 +
	 * 4 = 6, which is sos_anim_red_5_2. The result is 0 if the colour is not one of the four names
	 * or the time is neither 3 nor 5, and type must be 0 to 3.
	 */
	private int getAnimModel(String color, int time, int type) {
		int colors = 0;
		if (color.equals("white")) {
			switch (time) {
			case 3:
				colors = whiteAnim[type];
				break;
			case 5:
				colors = whiteAnim[type + 4];
				break;
			}
		}

		if (color.equals("green")) {
			switch (time) {
			case 3:
				colors = greenAnim[type];
				break;
			case 5:
				colors = greenAnim[type + 4];
				break;
			}
		}

		if (color.equals("blue")) {
			switch (time) {
			case 3:
				colors = blueAnim[type];
				break;
			case 5:
				colors = blueAnim[type + 4];
				break;
			}
		}

		if (color.equals("red")) {
			switch (time) {
			case 3:
				colors = redAnim[type];
				break;
			case 5:
				colors = redAnim[type + 4];
				break;
			}
		}
		return colors;
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	// get screen brightness
	public static int getScreenBrightness(Activity activity) {
		// Returns the system-wide brightness setting, or 0 if the setting is not present.
		int value = 0;
		ContentResolver cr = activity.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return value;

	}

	/**
	 * Changes only this window's brightness, not the system setting, by mapping 0 to 255 onto the
	 * 0.0 to 1.0 scale, so 128 becomes about 0.502.
	 */
	public static void setScreenBrightness(Activity activity, int value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = (float) value / 255;
		activity.getWindow().setAttributes(lp);
	}
}
