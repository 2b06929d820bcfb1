/*
 * Manages one on/off setting together with a row that opens JiesuoEdit. A change to the toggle
 * writes the checked value under both "jiesuo_status" and "weiji_jiesuo" in the shared "j_file"
 * preferences. onResume reloads the toggle from "jiesuo_status" each time the screen comes back to
 * the front.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class NewJiesuo extends Activity {

	ImageView topBack;
	ToggleButton jiesuoToggle;
	RelativeLayout jiesuoLayout;
	TextView topText, topSummary;

	Context context;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	boolean jiesuoBoolean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_jiesuo);

		context = getApplicationContext();

		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		// initValue calls initView, and it must run before onClick, whose listeners need
		// jiesuoToggle and jiesuoLayout.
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
		topText = (TextView) findViewById(R.id.new_settings_topText);
		topSummary = (TextView) findViewById(R.id.new_settings_topsummary);
		jiesuoToggle = (ToggleButton) findViewById(R.id.new_weiji_jiesuo_toggle);
		jiesuoLayout = (RelativeLayout) findViewById(R.id.new_weiji_jiesuo_settings_layout);
	}

	private void initValue() {
		initView();
		topText.setText("\u89e3\u9501\u5bc6\u7801\u8bbe\u7f6e");
		topSummary.setText("\u8bbe\u7f6e\u89e3\u9501\u5bc6\u7801,\u9632\u6b62\u6b79\u5f92\u5173\u95ed\u5371\u673a\u6a21\u5f0f");
	}

	private void onClick() {

		jiesuoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both keys always get the same value, but only "jiesuo_status" is read back here.
				editor.putBoolean("jiesuo_status", isChecked);
				editor.putBoolean("weiji_jiesuo", isChecked);
				editor.commit();
			}
		});

		jiesuoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, JiesuoEdit.class));
			}
		});

	}

	protected void onResume() {
		super.onResume();

		jiesuoBoolean = settings.getBoolean("jiesuo_status", false);
		// The listener is already set, so setChecked with a different state fires it and rewrites
		// both keys with the stored value.
		jiesuoToggle.setChecked(jiesuoBoolean);

	}

}
