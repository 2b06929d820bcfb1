/*
 * Binds three toggle buttons to boolean keys in the "j_file" preferences. Each toggle shows the
 * stored value, or its default when the key is absent, and every change is committed at once
 * through one shared editor made in onCreate.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * Answer / silent / vibrate switches that WeijiControlActivity copies into the weiji_* keys when
 * crisis mode starts.
 */
public class JietingSettings extends Activity {
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jieting);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		// The defaults are the ones WeijiControlActivity reads these keys with.
		bindToggle(R.id.new_weiji_jieting_toggle, WeijiControlActivity.JIETINGLOCK, true);
		bindToggle(R.id.new_weiji_jingyin_toggle, WeijiControlActivity.JINGYINLOCK, false);
		bindToggle(R.id.new_weiji_zhendong_toggle, WeijiControlActivity.ZHENDONGLOCK, true);
	}

	/**
	 * The listener is attached after setChecked, so showing the stored value does not write it
	 * back.
	 */
	private void bindToggle(int id, final String key, boolean defValue) {
		ToggleButton toggle = (ToggleButton) findViewById(id);
		toggle.setChecked(settings.getBoolean(key, defValue));
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Committed on each change, so leaving the screen needs no save step.
				editor.putBoolean(key, isChecked);
				editor.commit();
			}
		});
	}
}
