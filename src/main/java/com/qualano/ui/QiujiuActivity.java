/*
 * Main screen that shows two stored flags, MESSAGE_TOGGLE_STATUS and WEIJI_TOGGLE_STATUS, as
 * toggle images and row backgrounds, and opens feature screens from its rows and options menu.
 * onCreate reads both flags, draws the toggles, and starts or stops LocationMessageService and
 * UrgencyService to match. When no email is stored it also opens FirstUseSetting. onResume and
 * onRestart read the flags again from "j_file", so the display follows any change made while the
 * screen was hidden.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.service.LocationMessageService;
import com.qualano.service.UrgencyService;
import com.umeng.analytics.MobclickAgent;

public class QiujiuActivity extends Activity{
	RelativeLayout jijiubohao,fashengqiujiu,
				dengguangqiujiu,shiyongbangzhu,
				weijimoshiLayout,dingweiduanxinLayout,
				xitongshezhi;
	SharedPreferences settings;
	String fEmail;
	/**
	 * Keys in "j_file" for the two flags; every read here defaults to false when the key is
	 * absent.
	 */
	public static final String MESSAGE_TOGGLE_STATUS = "message_toggle_status";
	public static final String WEIJI_TOGGLE_STATUS = "weiji_toggle_status";
	SharedPreferences.Editor editor;
	
	ImageView qiujiuMessageToggleButton,qiujiuWeijiToggleButton;
	LocationManager lm;
	
	TextView locationMessage,weijiModel;
	boolean weijiStatus,messageStatus;
	
	
	LinearLayout mainLayout,welcomeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qiujiu);

		settings = this.getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		messageStatus = settings.getBoolean(MESSAGE_TOGGLE_STATUS, false);
		weijiStatus = settings.getBoolean(WEIJI_TOGGLE_STATUS, false);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
        // initView must run before the toggle setters, because they set images on views that
        // initView looks up.
        initView();
        setDingweiToggleButton(messageStatus);
        setWeijiToggleButton(weijiStatus);
        
        // The services are brought in line with the stored flags each time the activity is
        // created, not only when a flag changes.
        startMessageService(messageStatus);
        startWeijiService(weijiStatus);
		// A missing "email" key gives "", whose length is 0, so checkFirstUse opens
		// FirstUseSetting on top of this screen.
		fEmail = settings.getString("email", "");
		checkFirstUse();
		
		onClickListener();
	}
	
	private void checkFirstUse(){
		// Only emptiness is checked, so FirstUseSetting opens on every onCreate until some email
		// is stored.
		if(fEmail.length() == 0){
			startActivity(new Intent(this,FirstUseSetting.class)); 
		}
	}
	private void initView(){
		mainLayout = (LinearLayout)this.findViewById(R.id.qiujiu_main);
		welcomeLayout = (LinearLayout)this.findViewById(R.id.qiujiu_welcome);
		jijiubohao =(RelativeLayout)this.findViewById(R.id.qiujiu_jijiubohao);
		fashengqiujiu =(RelativeLayout)this.findViewById(R.id.qiujiu_fashengqiujiu);
		dengguangqiujiu =(RelativeLayout)this.findViewById(R.id.qiujiu_dengguangqiujiu);
		xitongshezhi =(RelativeLayout)this.findViewById(R.id.sys_setting_layout);
		weijimoshiLayout = (RelativeLayout)this.findViewById(R.id.weijimoshi_layout);
		dingweiduanxinLayout = (RelativeLayout)this.findViewById(R.id.dingweiduanxin_layout);
		locationMessage = (TextView)this.findViewById(R.id.location_message);
		weijiModel = (TextView)this.findViewById(R.id.danger_model);
		qiujiuMessageToggleButton = (ImageView) this.findViewById(R.id.qiujiu_message_ToggleButton);
		qiujiuWeijiToggleButton = (ImageView) this.findViewById(R.id.qiujiu_weiji_ToggleButton);
		shiyongbangzhu =(RelativeLayout)this.findViewById(R.id.sys_use_help);
	}
	Handler hand = new Handler();
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		
		// The row backgrounds are set only here, which is enough because onResume always runs
		// after onCreate and after onRestart.
		messageStatus = settings.getBoolean(MESSAGE_TOGGLE_STATUS, false);
		weijiStatus = settings.getBoolean(WEIJI_TOGGLE_STATUS, false);
		setDingweiToggleButton(messageStatus);
        setWeijiToggleButton(weijiStatus);
		System.out.println("messageStatus "+messageStatus);
		System.out.println("messageStatus "+messageStatus);
		setWeijiLayoutBg(weijiStatus);
		setDingweiLayoutBg(messageStatus);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the toggles; onStart and then onResume follow, which redraw them again and also
		// set the backgrounds.
		messageStatus = settings.getBoolean(MESSAGE_TOGGLE_STATUS, false);
		weijiStatus = settings.getBoolean(WEIJI_TOGGLE_STATUS, false);
		setDingweiToggleButton(messageStatus);
        setWeijiToggleButton(weijiStatus);
		System.out.println("messageStatus "+messageStatus);
		System.out.println("messageStatus "+messageStatus);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Writes flag into weiji_jieting, weiji_jingyin, weiji_zhendong and WEIJI_TOGGLE_STATUS in one
	 * commit. With true it starts UrgencyService; with false it ends with a stopService call.
	 */
	public void startWeijiService(boolean flag){
		if(flag){
			editor.putBoolean("weiji_jieting", true);
			editor.putBoolean("weiji_jingyin", true);
			editor.putBoolean("weiji_zhendong", true);
			editor.putBoolean(WEIJI_TOGGLE_STATUS, true);
			editor.commit();
			this.startService(new Intent(this,UrgencyService.class));
		}else if(!flag){
			editor.putBoolean("weiji_jieting", false);
			editor.putBoolean("weiji_jingyin", false);
			editor.putBoolean("weiji_zhendong", false);
			editor.putBoolean(WEIJI_TOGGLE_STATUS, false);
			editor.commit();
			this.startService(new Intent(this,UrgencyService.class));
			this.stopService(new Intent(this,UrgencyService.class));
		}
	}
	/**
	 * A startService call while the service is already running delivers another start request to
	 * the same instance rather than creating a second one. stopService on a service that is not
	 * running does nothing.
	 */
	public void startMessageService(boolean flag){
		if(flag){
			this.startService(new Intent(this,LocationMessageService.class));
		}else {
			this.stopService(new Intent(this,LocationMessageService.class));
		}
	}
	private void onClickListener(){
		weijimoshiLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,WeijiControlActivity.class));
			}
		});
		
		dingweiduanxinLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,DingweiControlActivity.class));
			}
		});
		
		
		jijiubohao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,JijiubohaoActivity.class));
			}
		});
		dengguangqiujiu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,DengguangqiujiuActivity.class));
			}
		});
		fashengqiujiu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,FashengActivity.class));
			}
		});
		xitongshezhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,SettingActivity.class));
			}
		});
		
		shiyongbangzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QiujiuActivity.this,UseHelpActivity.class));
			}
		});
	}
	/**
	 * Menu.FIRST is 1, so the ids used by the menu methods are SETTING 1, EXIT 2 and HELP 5.
	 */
	public static final int HELP = Menu.FIRST + 4;
	public static final int REFRESH = 0;
	public static final int SETTING = Menu.FIRST;
	public static final int ENDS = Menu.FIRST + 2;
	public static final int EXIT = Menu.FIRST + 1;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids not listed fall to default and still reach the base class call below.
		switch (item.getItemId()) {
		case SETTING:
			startActivity(new Intent(QiujiuActivity.this,SettingActivity.class));
			break;
		case EXIT:
			QiujiuActivity.this.finish();
			break;
		case HELP:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, NewSettingListViewActivity.class);
			// Same target as the interval row in NewWeijiSettings, but with "type" 6.
			bundle.putInt("type", 6);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The base class result is returned for every item, whether or not it was handled above.
		return super.onOptionsItemSelected(item);
	}
	
	private void show(String text){
		Toast.makeText(this, text,500).show();
	}
	
	/**
	 * The positive button opens LianxirenSetting; the negative button closes the dialog and
	 * commits MESSAGE_TOGGLE_STATUS as false.
	 */
	private void LianxirenSettingDialog(String title){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				QiujiuActivity.this.startActivity(new Intent(QiujiuActivity.this,LianxirenSetting.class));
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				editor.putBoolean(MESSAGE_TOGGLE_STATUS, false);
				editor.commit();
			}
		});
		ab.create().show();
	}
	
	/**
	 * Same shape as LianxirenSettingDialog, but the positive button opens LocationMessage instead.
	 */
	private void TimeSettingDialog(String title){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				QiujiuActivity.this.startActivity(new Intent(QiujiuActivity.this,LocationMessage.class));
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				editor.putBoolean(MESSAGE_TOGGLE_STATUS, false);
				editor.commit();
			}
		});
		ab.create().show();
	}
	
	 /** 检查是否打开GPS网络定位  
     * @return true 表示开启  */  
    private boolean checkGPSStatus(){
		// True when either the GPS provider or the network provider is enabled; false only when
		// both are off.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The third argument sets display order, so the menu shows SETTING (1), HELP (2), EXIT
		// (3), even though EXIT is added before HELP.
		menu.add(0, SETTING, 1, "设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, EXIT, 3, "退出").setIcon(R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, HELP, 2, "帮助").setIcon(R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * A true flag gives the row the new_layout_bg_sel background; false gives the plain
	 * new_layout_bg.
	 */
	private void setDingweiLayoutBg(boolean isCheck){
		if(isCheck){
			dingweiduanxinLayout.setBackgroundResource(R.drawable.new_layout_bg_sel);
		}else {
			dingweiduanxinLayout.setBackgroundResource(R.drawable.new_layout_bg);
		}
	}
	private void setWeijiLayoutBg(boolean isCheck){
		if(isCheck){
			weijimoshiLayout.setBackgroundResource(R.drawable.new_layout_bg_sel);
		}else {
			weijimoshiLayout.setBackgroundResource(R.drawable.new_layout_bg);
		}
	}
	/**
	 * The toggles are ImageViews, so on and off are shown only by swapping between new_toggle_on
	 * and new_toggle_off.
	 */
	private void setWeijiToggleButton(boolean isChecked){
		 if(isChecked){
          	qiujiuWeijiToggleButton.setImageResource(R.drawable.new_toggle_on);
          }else{
          	qiujiuWeijiToggleButton.setImageResource(R.drawable.new_toggle_off);
          }
	}
	private void setDingweiToggleButton(boolean isChecked){
		 if(isChecked){
          	qiujiuMessageToggleButton.setImageResource(R.drawable.new_toggle_on);
          }else{
          	qiujiuMessageToggleButton.setImageResource(R.drawable.new_toggle_off);
          }
	}
	
	
}
