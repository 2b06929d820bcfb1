/*
 * Acts as the light-help hub. Two panels open SOSActivity1 and FlashLight, a button opens the
 * color list (NewSettingListViewActivity with type 2), and the menu opens DengguangSetting or
 * shows the help panel again. It shares "j_file" with the settings screens: it reads the saved
 * color position to label the current color and stores the DENGGUANG_HELP flag once the help panel
 * is dismissed. torchOn and m_camera track a camera held in torch mode, and onDestroy switches it
 * off and releases it if it is still held.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DengguangqiujiuActivity extends Activity{
	RelativeLayout pingmuSOS, shoudiantong;
	Handler hand = new Handler();
	public static final String DENGGUANG_HELP = "dengguang_help";
	
	SharedPreferences.Editor editor;
	SharedPreferences settings;
    boolean torchOn;
    Camera m_camera;
	int dengguangPosition;
	
	/**
	 * SETTING and EXIT double as menu item ids, and onOptionsItemSelected uses them to tell the
	 * two entries apart.
	 */
	public static final int EXIT = 2, REFRESH = 0, SETTING = 1,
	ENDS = 3;
	
	LinearLayout dengguangHelpLayout;
	
	boolean dengguangFirstUse;
	
	TextView dengguangTypeText;
	Button dengguangTypeButton;

	Context context;

	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dengguang);
	
			context = getApplicationContext(); 
			
			settings = getSharedPreferences("j_file", MODE_PRIVATE);
			editor = settings.edit();
			
			initView();

			// The flag becomes true only after the help panel has been tapped, so the panel is
			// hidden at start only from then on.
			dengguangFirstUse=settings.getBoolean(DENGGUANG_HELP, false);
			if(dengguangFirstUse){
				dengguangHelpLayout.setVisibility(LinearLayout.GONE);
			}
			
			// The saved color position indexes dengguang_color_name directly; a value outside the
			// array throws ArrayIndexOutOfBoundsException.
			dengguangPosition=settings.getInt(DengguangSetting.LIGHT_COLOR_POSITION,0);
			dengguangTypeText.setText("当前灯光颜色:"+getResources().getStringArray(R.array.dengguang_color_name)[dengguangPosition]);
  
	        // Listeners are attached after initView, so every view they use has already been
	        // found.
	        onClickListener();
	}
	
	private void initView(){

		pingmuSOS=(RelativeLayout) findViewById(R.id.pingmu_sos);
		shoudiantong=(RelativeLayout) findViewById(R.id.shoudiantong);
		
		dengguangTypeText=(TextView) findViewById(R.id.dengguang_type_text);
		dengguangTypeButton=(Button) findViewById(R.id.dengguang_type_button);
		dengguangHelpLayout=(LinearLayout) findViewById(R.id.dengguang_help_layout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This refresh updates the color label after returning from the color list or
		// DengguangSetting, either of which may have changed the stored position.
		dengguangPosition=settings.getInt(DengguangSetting.LIGHT_COLOR_POSITION,0);
		dengguangTypeText.setText("当前灯光颜色:"+getResources().getStringArray(R.array.dengguang_color_name)[dengguangPosition]);
	}

	private void onClickListener(){
		pingmuSOS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DengguangqiujiuActivity.this,
						SOSActivity1.class));	
			}
		});
		
		shoudiantong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DengguangqiujiuActivity.this,
						FlashLight.class));	
			}
		});
		
		dengguangTypeButton.setOnClickListener(new View.OnClickListener() {
			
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
		
		dengguangHelpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// commit writes synchronously, so the flag is on disk before the panel is hidden
				// and survives the process being killed.
				editor.putBoolean(DENGGUANG_HELP, true);
				editor.commit();
				dengguangHelpLayout.setVisibility(LinearLayout.GONE);
			}
		});
		
	}

	  /**
	   * Turns the torch on and sets torchOn, so that onDestroy knows the camera is held and must be
	   * released.
	   */
	  private void openCamera(){
      	torchOn = true;
	        m_camera = Camera.open();
	        Camera.Parameters mParameters;
	        mParameters = m_camera.getParameters();
	        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	        m_camera.setParameters(mParameters);
      }
      /**
       * closeCamera needs m_camera from a prior openCamera; it turns the flash off before release
       * so the torch does not stay lit.
       */
      private void closeCamera(){
    	torchOn = false;
      	Camera.Parameters mParameters;
          mParameters = m_camera.getParameters();
          mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          m_camera.setParameters(mParameters);
          m_camera.release();
      }
      @Override
      protected void onDestroy(){//退出的时候关闭闪光灯
     	super.onDestroy();
     	// torchOn is true only between openCamera and closeCamera, so m_camera is released only when it
     	// is actually held.
     	if (torchOn == true){
     		torchOn = false;
     		Camera.Parameters mParameters;
             mParameters = m_camera.getParameters();
             mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
             m_camera.setParameters(mParameters);
             m_camera.release();
     	}
     }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case SETTING:
			startActivity(new Intent(DengguangqiujiuActivity.this,DengguangSetting.class));
			break;
		case EXIT:
			// The help item only shows the panel again and leaves DENGGUANG_HELP set, so the panel
			// is hidden again on the next start.
			dengguangHelpLayout.setVisibility(LinearLayout.VISIBLE);
			break;
			
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order values 1 and 2 place Settings before Help in the menu.
		menu.add(0, SETTING, 1, "设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, EXIT, 2, "帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}
}
