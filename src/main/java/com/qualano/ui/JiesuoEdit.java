/*
 * Reads the stored password once in onCreate into jiesuoPass. On confirm the checks run in a fixed
 * order (wrong old password, empty new password, mismatched confirmation), and the first failure
 * shows a toast and keeps the screen open. Only when all pass is the new value committed and the
 * screen finished.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sets the unlock password "jiesuo_pass" that WeijiJiesuoActivity checks. A password already set
 * must be entered first, and an empty one is refused.
 */
public class JiesuoEdit extends Activity {
	EditText oldEdit, newEdit, confirmEdit;
	Button confirmButton;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	String jiesuoPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiesuo_edit);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		oldEdit = (EditText) findViewById(R.id.setting_jiesuo_oldedit);
		newEdit = (EditText) findViewById(R.id.setting_jiesuo_newedit);
		confirmEdit = (EditText) findViewById(R.id.setting_jiesuo_newedit_confirm);
		confirmButton = (Button) findViewById(R.id.setting_jiesuo_newedit_confirm_button);
		jiesuoPass = settings.getString("jiesuo_pass", "");
		// With no stored password the old field is hidden and the first check below never applies,
		// since jiesuoPass is empty.
		if (jiesuoPass.length() == 0) {
			oldEdit.setVisibility(View.GONE);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPass = newEdit.getText().toString();
				// Example: stored "1234" with "123" in the old field stops here even if both new
				// fields match.
				if (jiesuoPass.length() > 0 && !jiesuoPass.equals(oldEdit.getText().toString())) {
					show("原密码输入错误");
				} else if (newPass.length() == 0) {
					show("请输入新的解锁密码!");
				} else if (!newPass.equals(confirmEdit.getText().toString())) {
					show("两次输入的密码不一致");
				} else {
					// commit writes synchronously, before the screen finishes.
					editor.putString("jiesuo_pass", newPass);
					editor.commit();
					show("解锁密码设置成功");
					finish();
				}
			}
		});
	}

	private void show(String text) {
		Toast toast = Toast.makeText(this, text, 500);
		toast.show();
	}
}
