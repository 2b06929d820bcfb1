/*
 * Serves as the location-message settings menu. Each row opens a separate screen for contacts,
 * timing, message text (DingweiContent with type 0) or the current location, and the cycle row
 * opens a multi-choice dialog of send days. The chosen days are kept in "j_file" under
 * DINGWEI_CYCLE as a comma-separated list of 1-based numbers, with all seven days as the default.
 * getCycleStringToBoolean turns that list into the checked flags for the dialog, and the positive
 * button turns the flags back into a list and saves it.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DingweiActivity extends Activity {

	ImageView topBack;
	TextView topText, topSummary;
	RelativeLayout lianxirenLayout, timeLayout, contentLayout, currentLayout,
			cycleLayout;

	Context context;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	String cycleString;

	ArrayList<String> cycleArray;

	boolean[] flags;

	
	/**
	 * The value is stored without a trailing comma; the dialog's save step strips the comma it
	 * builds.
	 */
	public static final String DINGWEI_CYCLE = "dingwei_cycle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_dingwei_setting);

		context = getApplication();

		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		// initValue calls initView, so the layouts exist before onClick attaches listeners to
		// them; swapping these two calls would hit null views.
		initValue();
		onClick();

		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		topText=(TextView) findViewById(R.id.new_settings_topText);
		topSummary=(TextView) findViewById(R.id.new_settings_topsummary);
		lianxirenLayout=(RelativeLayout) findViewById(R.id.new_dingwei_lianxiren_layout);
		timeLayout=(RelativeLayout) findViewById(R.id.new_dingwei_time_layout);
		contentLayout=(RelativeLayout) findViewById(R.id.new_dingwei_content_layout);
		currentLayout=(RelativeLayout) findViewById(R.id.new_dingwei_location_layout);
		cycleLayout=(RelativeLayout) findViewById(R.id.new_dingwei_cycle_layout);
	}

	private void initValue() {
		initView();
		topText.setText("定位短信设置");
		topSummary.setText("设置联系人,发送时间,短信内容");
	}

	// Marks in boo the days listed in str, a comma-separated list of 1-based day numbers.
	public static boolean[] getCycleStringToBoolean(String str, boolean[] boo) {
		String[] strArray = new String[1];
		if (!str.contains(",")) {
			strArray[0] = str;
		} else {
			strArray = str.split(",");
		}
		// Example: str "2,5" with seven slots sets boo[1] and boo[4]. Numbers outside
		// 1..boo.length match no slot and are ignored, and slots that are already true stay true.
		// A non-numeric entry or an empty str makes Integer.valueOf throw NumberFormatException.
		for (int i = 0; i < boo.length; i++) {
			for (int j = 0; j < strArray.length; j++) {
				if ((Integer.valueOf(strArray[j]).intValue() - 1) == i) {
					boo[i] = true;
				}
			}
		}
		return boo;
	}

	private void onClick() {
		lianxirenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, LianxirenActivity.class));
			}
		});

		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, TimingActivity.class));
			}
		});

		contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, DingweiContent.class);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		currentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, LocationActivity.class));
			}
		});

		cycleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog only on first use and reuses
				// it after that until removeDialog(1) is called.
				showDialog(1);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		cycleString = settings.getString(DINGWEI_CYCLE, "1,2,3,4,5,6,7");
		cycleArray = new ArrayList<String>();

		// flags is shared by the checked-items array and both listeners, so the positive button
		// sees every box the user toggled. Because flags[which] is written, the cycle name array
		// can have at most seven entries.
		flags = new boolean[7];

		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_dialog_time);
			builder.setTitle("发送周期设置");
			builder.setMultiChoiceItems(R.array.dengwei_cycle_name,
					getCycleStringToBoolean(cycleString, flags),
					new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which, boolean isChecked) {
							flags[which] = isChecked;
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Builds "1,3,5," from flags {T,F,T,F,T,F,F}, and the trailing comma
							// is cut before saving. With nothing checked the stored cycle is kept,
							// and the dialog is built again from it.
							cycleString = "";
							for (int i = 0; i < flags.length; i++) {
								if (flags[i]) {
									cycleString = cycleString + (i + 1) + ",";
								}
							}
							if (cycleString.length() == 0) {
								removeDialog(1);
								return;
							}
							editor.putString(
									DINGWEI_CYCLE,
									cycleString.substring(0,
											cycleString.lastIndexOf(",")));

							editor.commit();
							System.out.println("cycleString : "
									+ cycleString.substring(0,
											cycleString.lastIndexOf(",")));
						}
					});
			// After a save the dialog stays cached, so reopening it shows the boxes as they were
			// left rather than re-reading the file.
			dialog = builder.create();
			break;
		}
		return dialog;
	}
}
