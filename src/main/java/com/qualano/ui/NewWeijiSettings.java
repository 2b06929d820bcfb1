/*
 * Settings screen that shows values stored in the "j_file" preferences and makes each row open
 * another screen. onCreate calls initValue, which runs initView before anything else so the view
 * fields are set; it then calls onClick, which attaches the listeners to those fields. The
 * interval button label and the pingan toggle come from stored keys. The toggle writes its key
 * back at once and greys out or enables the pingan content row. onResume reads the same keys
 * again, so values changed while this screen was hidden show when the user comes back.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class NewWeijiSettings extends Activity{
	/**
	 * Application context, used as the source of every Intent that the row listeners build.
	 */
	Context context;
	SharedPreferences settings;
	/**
	 * Single editor shared by the toggle listener; each change is committed as soon as it is made.
	 */
	SharedPreferences.Editor editor;
	
	TextView topText,topSummary,dingweiContentText;
	RelativeLayout lianxirenLayout,jiangeLayout,dingweiContentLayout,
	pinganLayout,pinganSettingsLatyout,jiesuoLayout,jietingLayout,
	currentLocationLayout;
	Button jiangeButton;
	ToggleButton pinganToggle;
	ImageView topBack;
	
	/**
	 * Index into R.array.weiji_jiange_name, defaulting to 0; a stored value at or beyond the array
	 * length makes the label lookup throw ArrayIndexOutOfBoundsException.
	 */
	int jiangePosition;
	boolean pinganBoolean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_weiji);

		context = this.getApplicationContext();
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		
		// initValue must come before onClick, because onClick calls methods on the view fields
		// that initView fills.
		initValue();
		onClick();
		topBack = (ImageView)findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewWeijiSettings.this.finish();
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read here as well as in initValue, so the label follows a value stored while this screen
		// was paused; a stored 2, for example, shows the third entry of weiji_jiange_name.
		jiangePosition = settings.getInt("weiji_jiange_position", 0);
		jiangeButton.setText(getResources().getStringArray(R.array.weiji_jiange_name)[jiangePosition]);
		
		pinganBoolean = settings.getBoolean("weiji_pingan_check", false);
		
		// setOnClickListener in onClick marks the row clickable, so this later setClickable(false)
		// is what turns the row off when the flag is false.
		if(!pinganBoolean){
			dingweiContentText.setTextColor(Color.LTGRAY);
			pinganSettingsLatyout.setClickable(false);
		}else {
			// 0xFF333333 is an opaque dark grey in ARGB, the colour the row text has when the flag
			// is on.
			dingweiContentText.setTextColor(0xFF333333);
			pinganSettingsLatyout.setClickable(true);
		}
	}
	/**
	 * Works only after setContentView; before that, findViewById has no layout to search and
	 * returns null.
	 */
	private void initView(){
		topText = (TextView)findViewById(R.id.new_settings_topText);
		topSummary = (TextView)findViewById(R.id.new_settings_topsummary);
		
		lianxirenLayout = (RelativeLayout)findViewById(R.id.new_weiji_lianxiren_layout);
		jiangeLayout = (RelativeLayout)findViewById(R.id.new_weiji_jiange_layout);
		dingweiContentLayout = (RelativeLayout)findViewById(R.id.new_weiji_dingweicontent_layout);
		pinganLayout  = (RelativeLayout)findViewById(R.id.new_weiji_pingan_layout);
		pinganSettingsLatyout = (RelativeLayout)findViewById(R.id.new_weiji_pingan_content_layout);
		jiesuoLayout = (RelativeLayout)findViewById(R.id.new_weiji_jiesuo_settings_layout);
		jietingLayout = (RelativeLayout)findViewById(R.id.new_weiji_jieting_layout);
		currentLocationLayout = (RelativeLayout)findViewById(R.id.new_weiji_location_layout);
		
		jiangeButton = (Button)findViewById(R.id.new_weiji_jiange_button);
		pinganToggle = (ToggleButton)findViewById(R.id.new_weiji_pingan_toggle);
		
		dingweiContentText = (TextView)findViewById(R.id.new_weiji_dingwei_content_text);
	}
	
	private void initValue(){
		initView();
		// The header ids new_settings_topText and new_settings_topsummary are also used by
		// PinganContentActivity, which sets its own texts on them.
		topText.setText("危机模式设置");
		topSummary.setText("设置联系人,发送时间,短信内容");
		jiangePosition = settings.getInt("weiji_jiange_position", 0);
		jiangeButton.setText(getResources().getStringArray(R.array.weiji_jiange_name)[jiangePosition]);
		
		pinganBoolean = settings.getBoolean("weiji_pingan_check", false);
		// The checked state is set before onClick attaches the change listener, so loading the
		// stored value does not write it back or recolour the row.
		pinganToggle.setChecked(pinganBoolean);
		
	}
	private void onClick(){
		lianxirenLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,LianxirenActivity.class));
			}
		});
		jiangeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				// Only the "type" extra changes between launches of NewSettingListViewActivity:
				// this row sends 5, and QiujiuActivity's help menu item sends 6.
				bundle.putInt("type", 5);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dingweiContentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, DingweiContent.class);
				// DingweiContent receives a "type" extra of 1.
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		pinganLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Clicks reach this listener only while the row is clickable, which onResume and the
		// toggle listener allow only when the stored pingan flag is true.
		pinganSettingsLatyout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,PinganContentActivity.class));
			}
		});
		jiesuoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,NewJiesuo.class));
			}
		});
		jietingLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,JietingSettings.class));
			}
		});
		currentLocationLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,LocationActivity.class));
			}
		});
		pinganToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the new value is on disk before onResume can
				// read it again; the colour and clickable state are then updated the same way
				// onResume does.
				editor.putBoolean("weiji_pingan_check", isChecked);
				editor.commit();
				if(!isChecked){
					dingweiContentText.setTextColor(Color.LTGRAY);
					pinganSettingsLatyout.setClickable(false);
				}else {
					dingweiContentText.setTextColor(0xFF333333);
					pinganSettingsLatyout.setClickable(true);
				}
			}
		});
		
	}

}
