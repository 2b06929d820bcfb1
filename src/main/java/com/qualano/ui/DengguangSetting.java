/*
 * Lets the user pick light settings and keeps each choice as a list position in the shared
 * preferences file "j_file", which the other light screens also read. The model and interval
 * spinners save their selected position as soon as it changes. The color entry is a button that
 * opens NewSettingListViewActivity with type 2 and only shows the saved color name. onCreate looks
 * up the views through initView before adding listeners, and onResume reloads all three positions
 * so the screen matches the file whenever it comes back to the front.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class DengguangSetting extends Activity {
	
	//灯光位置参数
	public static final String LIGHT_COLOR_POSITION = "light_color_position";
	/**
	 * Each key stores a zero-based index into the matching string array, with 0 used when the key
	 * is absent.
	 */
	public static final String LIGHT_TIME_POSITION = "light_time_position";
	public static final String LIGHT_MODEL_POSITION = "light_model_position";

	TextView topText;
	Spinner dengguangModelSpinner,dengguangTimeSpinner;
	Button dengguangColorSpinner;
	
	Context context;
	

	SharedPreferences.Editor editor;
	SharedPreferences settings;

	ArrayAdapter<CharSequence> dengguangColorAdapter,dengguangModelAdapter,dengguangTimeAdapter;

	
	String lightColor;
	
	int spinnerLayout, spinnerDropLayout,
	dengguangColorArray, dengguangModelArray,dengguangTimeArray;
	
	//选择项默认位置
	int lightColorPosition,lightModelPosition,lightTimePosition;
	
	//灯光模式和时间间隔
	int lightModel,lightTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dengguang_setting);
		context = getApplicationContext(); 
		// The light screens open the same private file "j_file"; the editor is created once here
		// and reused by every listener.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		
		((TextView) findViewById(R.id.jijiu_topText)).setText("灯光设置");
		
		// initView must run first, because the listeners below are attached to the views it looks
		// up.
		initView();
		dengguangColorSpinner.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 2);
			    intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		dengguangModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The raw spinner position is stored, so it keeps its meaning only while
				// dengguang_model_name keeps its order.
				editor.putInt(LIGHT_MODEL_POSITION, position);
				editor.commit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		dengguangTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				editor.putInt(LIGHT_TIME_POSITION, position);
				editor.commit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reading here, and not only in onCreate, picks up any value written to the file while
		// another screen was in front.
		this.lightColorPosition=settings.getInt(LIGHT_COLOR_POSITION,0);	
		this.lightTimePosition=settings.getInt(LIGHT_TIME_POSITION,0);
		this.lightModelPosition=settings.getInt(LIGHT_MODEL_POSITION,0);

		
		// The label comes from dengguang_color_name, as on the other screens. The saved position
		// must be a valid index in this array, or an ArrayIndexOutOfBoundsException is thrown.
		dengguangColorSpinner.setText(getResources().getStringArray(R.array.dengguang_color_name)[lightColorPosition]);
		dengguangModelSpinner.setSelection(lightModelPosition, true);
		dengguangTimeSpinner.setSelection(lightTimePosition, true);
	}
	
	private void initView()
	{
		// Built-in platform layouts are used for the closed spinner and for its drop-down rows.
		this.spinnerLayout = android.R.layout.simple_spinner_item;
		this.spinnerDropLayout = android.R.layout.simple_spinner_dropdown_item;
		this.dengguangColorArray=R.array.dengguang_color_name;
		this.dengguangModelArray=R.array.dengguang_model_name;
		this.dengguangTimeArray=R.array.dengguang_time_name;
		
		this.dengguangTimeSpinner=(Spinner) findViewById(R.id.setting_dengguang_time_spinner);
		this.dengguangColorSpinner=(Button) findViewById(R.id.setting_dengguang_color_spinner);
		this.dengguangModelSpinner=(Spinner) findViewById(R.id.setting_dengguang_model_spinner);
		
		// Each adapter loads its entries from a string array resource, so a list position equals
		// the array index.
		this.dengguangTimeAdapter=ArrayAdapter.createFromResource(context, dengguangTimeArray, spinnerLayout);
		this.dengguangModelAdapter=ArrayAdapter.createFromResource(context, dengguangModelArray, spinnerLayout);
		this.dengguangColorAdapter=ArrayAdapter.createFromResource(context, dengguangColorArray, spinnerLayout);

		this.dengguangColorAdapter.setDropDownViewResource(spinnerDropLayout);
		lightColorPosition=settings.getInt(LIGHT_COLOR_POSITION,0);			
		
		this.dengguangTimeAdapter.setDropDownViewResource(spinnerDropLayout);				
		this.dengguangTimeSpinner.setAdapter(dengguangTimeAdapter);
		lightTimePosition=settings.getInt(LIGHT_TIME_POSITION,0);		
		
		this.dengguangModelAdapter.setDropDownViewResource(spinnerDropLayout);
		this.dengguangModelSpinner.setAdapter(dengguangModelAdapter);

		lightModelPosition=settings.getInt(LIGHT_MODEL_POSITION,0);
		
		// This restore comes after setAdapter so that the stored positions refer to items that are
		// already loaded.
		dengguangModelSpinner.setSelection(lightModelPosition, true);
		dengguangTimeSpinner.setSelection(lightTimePosition, true);

	}
}
