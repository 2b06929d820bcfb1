/*
 * Edits one of two message prefixes stored in "j_file", chosen by the "type" extra: 0 for
 * "location_message" and 1 for "weiji_message". onResume loads the saved text, or a string
 * resource default, into the edit box. Confirm writes the box back under the same key before
 * closing, while cancel and back close without saving.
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
import android.widget.ImageView;
import android.widget.TextView;

public class DingweiContent extends Activity{

	TextView topText, topSummary;
	EditText duanxinEdit;
	Button confirmButton,cancelButton;
	
	ImageView topBack;

	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	String locationMessageContent,weijiMessageContent;
	
	int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingwei_duanxin);

		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		
		Intent i = this.getIntent();
		// Callers must start this screen with a Bundle extra holding "type", as DingweiActivity
		// does with 0. With any value other than 0 or 1, no text is loaded and confirm saves
		// nothing.
		type=i.getExtras().getInt("type");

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
	private void initView(){
		topText=(TextView) findViewById(R.id.new_settings_topText);
		topSummary=(TextView) findViewById(R.id.new_settings_topsummary);
		duanxinEdit=(EditText) findViewById(R.id.new_dingwei_duanxin_edit);
		confirmButton=(Button) findViewById(R.id.new_dingwen_duanxin_confir_button);
		cancelButton=(Button) findViewById(R.id.new_dingwen_duanxin_cancel_button);
	}

	private void initValue(){
		initView();
		topText.setText("定位短信内容设置");
		topSummary.setText("设置定位短信前置内容");
	}
	
	private void onClick(){
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==0){
					// The text is saved as typed, even when empty, and an empty value then
					// replaces the resource default on the next load.
					editor.putString("location_message", duanxinEdit.getText().toString());
				}else if(type==1){
					editor.putString("weiji_message", duanxinEdit.getText().toString());
				}
				editor.commit();
				finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading in onResume rather than onCreate re-reads the stored text every time the screen
		// returns to the front.
		if(type==0){		
		locationMessageContent=getString(R.string.location_message_content_text);
		duanxinEdit.setText(settings.getString("location_message", locationMessageContent));
		}
		
		if(type==1){
			// Type 1 replaces the titles set by initValue with the ones for the weiji message.
			topText.setText("危急短信内容设置");
			topSummary.setText("设置危急短信前置内容");
			weijiMessageContent=getString(R.string.weiji_model_message_content);
			duanxinEdit.setText(settings.getString("weiji_message", weijiMessageContent));
		}
	}

}
