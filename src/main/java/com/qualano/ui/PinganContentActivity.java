/*
 * Editor for the text stored under "pingan_message" in "j_file". initValue fills the field with
 * the stored text, or with the string resource setting_dingweiduanxin_pingan_edit_text when the
 * key is absent. The confirm button commits whatever is in the field and closes the screen. The
 * cancel button and the back image close it without writing.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class PinganContentActivity extends Activity{
	Context context;
	EditText duanxinEdit;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	TextView topText,topSummary;
	ImageView topBack;
	Button confirmButton,cancelButton;
	
	String pinganMessageContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the dingwei_duanxin layout, so the edit field and both buttons are looked up by
		// that layout's new_dingwei/new_dingwen ids.
		setContentView(R.layout.dingwei_duanxin);

		context = this.getApplicationContext();
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		// initValue runs initView first, and onClick depends on the button fields that initView
		// fills.
		initValue();
		onClick();
		
		topBack = (ImageView)findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PinganContentActivity.this.finish();
			}
		});
	}
	private void initView(){
		topText = (TextView)findViewById(R.id.new_settings_topText);
		topSummary = (TextView)findViewById(R.id.new_settings_topsummary);
		duanxinEdit = (EditText)findViewById(R.id.new_dingwei_duanxin_edit);
		confirmButton = (Button)findViewById(R.id.new_dingwen_duanxin_confir_button);
		cancelButton = (Button)findViewById(R.id.new_dingwen_duanxin_cancel_button);
		
	}
	private void initValue(){
		initView();
		topText.setText("平安短信内容设置");
		topSummary.setText("危机模式关闭后,自动发送此平安短信");
		// The resource text is only a fallback: getString returns it only when the key is missing,
		// so a saved empty string loads as empty.
		pinganMessageContent = this.getString(R.string.setting_dingweiduanxin_pingan_edit_text);
		duanxinEdit.setText(settings.getString("pingan_message", pinganMessageContent));
		
	}
	private void onClick(){
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is saved as it is, even when empty, and commit finishes before the
				// screen closes.
				editor.putString("pingan_message", duanxinEdit.getText().toString());
				editor.commit();
				PinganContentActivity.this.finish();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PinganContentActivity.this.finish();
			}
		});
	}

}
