/*
 * Unlocks weiji mode with a password: a tap on the button compares the typed text with
 * "jiesuo_pass" in "j_file" and, on a match, turns the mode off. Every matching path clears
 * weiji_jieting, weiji_jingyin, weiji_zhendong and weiji_toggle_status, commits, starts then stops
 * UrgencyService, shows a toast and finishes. The pingan SMS is sent first only when weiji_jiesuo
 * and weiji_pingan_check are both true.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.service.UrgencyService;

public class WeijiJiesuoActivity extends Activity {

	EditText jiesuoEdit;
	Button jiesuoButton;
	TextView topText;
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.jiesuo);
		topText = (TextView) findViewById(R.id.jijiu_topText);
		jiesuoEdit = (EditText) findViewById(R.id.jiesuo_activity_edit);
		jiesuoButton = (Button) findViewById(R.id.jiesuo_activity_button);
		topText.setText("危急模式解锁");
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		jiesuoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is rejected before the stored password is read; a wrong password
				// only shows a toast and leaves the mode on.
				if (jiesuoEdit.getText().toString().length() > 0) {
					String passWord = jiesuoEdit.getText().toString();
					String jiesuoPass = settings.getString("jiesuo_pass", "");
					if (jiesuoPass.equals(passWord)) {
						boolean jiesuo = settings.getBoolean("weiji_jiesuo", false);
						// The branches differ only in whether the message is sent; the cleanup
						// that follows is the same in each.
						if (jiesuo == true) {
							boolean pinganCheck = settings.getBoolean("weiji_pingan_check", false);
							if (pinganCheck == true) {
								// Built with new rather than started by the system, so
								// sendPinganMessage works only from the static numbers and message
								// that WeijiControlActivity's onResume last stored.
								WeijiControlActivity mainOperate = new WeijiControlActivity();
								mainOperate.sendPinganMessage();
								show("发送平安短信");
								editor.putBoolean("weiji_jieting", false);
								editor.putBoolean("weiji_jingyin", false);
								editor.putBoolean("weiji_zhendong", false);
								editor.putBoolean("weiji_toggle_status", false);
								editor.commit();
								// Only UrgencyService is started and stopped here;
								// AutoAnswerService is not touched on this screen.
								startService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
								stopService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
								show("解锁密码输入正确,解锁完成!");
								finish();
							} else {
								editor.putBoolean("weiji_jieting", false);
								editor.putBoolean("weiji_jingyin", false);
								editor.putBoolean("weiji_zhendong", false);
								editor.putBoolean("weiji_toggle_status", false);
								editor.commit();
								startService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
								stopService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
								show("解锁密码输入正确,解锁完成!");
								finish();
							}
						} else {
							editor.putBoolean("weiji_jieting", false);
							editor.putBoolean("weiji_jingyin", false);
							editor.putBoolean("weiji_zhendong", false);
							editor.putBoolean("weiji_toggle_status", false);
							editor.commit();
							startService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
							stopService(new Intent(WeijiJiesuoActivity.this, UrgencyService.class));
							show("解锁密码输入正确,解锁完成!");
							finish();
						}
					} else {
						show("解锁密码输入错误");
					}
				} else {
					show("请输入解锁密码!");
				}
			}
		});
	}

	private void show(String text) {
		Toast toast = Toast.makeText(this, text, 500);
		toast.show();
	}
}
