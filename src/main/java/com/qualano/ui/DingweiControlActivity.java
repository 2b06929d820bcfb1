/*
 * Toggles a persistent message feature on or off, saving the state as "message_toggle_status" in
 * the "j_file" preferences and starting or stopping LocationMessageService to match. Tapping the
 * toggle image while off shows a confirmation whose OK calls ValidateGpsInit(true); while on it
 * calls ValidateGpsInit(false) directly. Turning on needs a GPS or network provider, a saved time
 * flag and at least one phone number; each failed check shows a dialog and leaves the state off.
 * Handlers re-read the preference rather than trusting the cached field, because dialog cancel
 * buttons write only the preference.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualano.service.LocationMessageService;
import com.qualano.service.SendLocationMessageService;

public class DingweiControlActivity extends Activity {

	/**
	 * Preference key; once it is true, the help banner is hidden on every resume.
	 */
	public static final String DUANXIN_HELP = "duanxin_help";
	boolean duanxinFirstUse;
	LocationManager lm;
	Context context;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	ImageView takeOnOff;
	/**
	 * Cached copy of "message_toggle_status"; click handlers refresh it from settings before use,
	 * so it can be stale between clicks.
	 */
	boolean dingweiStatus;
	String dialogTitle;
	/**
	 * Holds the state read when the confirmation's OK is pressed; its negation is the requested
	 * new state.
	 */
	boolean lock;
	Button newHelper;
	Button newCurrent;
	Button newSetting;
	LinearLayout duanxinHelpLayout;
	int takeOnTime;
	public static final int REFRESH = 0;
	public static final int SETTING = 1;
	public static final int EXIT = 2;
	public static final int ENDS = 3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingwei_control);
		context = getApplicationContext();
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// FashengActivity in this document opens the same "j_file" preferences, so keys from both
		// screens share one file.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		// One editor is kept for the activity's life; every change below is followed by commit(),
		// which writes synchronously.
		editor = settings.edit();
		// Defaults to false, so a first launch shows the feature as off.
		dingweiStatus = settings.getBoolean("message_toggle_status", false);
		// initView must run before onClickListener and setTakeOnOffStatus, since both dereference
		// the views it looks up.
		initView();
		onClickListener();
		setTakeOnOffStatus(dingweiStatus);
	}

	private void initView(){
		takeOnOff = (ImageView)findViewById(R.id.take_on_off);
		newHelper = (Button)findViewById(R.id.dingwei_new_help_button);
		newCurrent = (Button)findViewById(R.id.dingwei_new_current_button);
		newSetting = (Button)findViewById(R.id.dingwei_new_setting_button);
		duanxinHelpLayout = (LinearLayout)findViewById(R.id.duanxin_help_layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this reads the flag on each resume, a banner re-shown by the help menu item is
		// hidden again the next time the screen resumes.
		duanxinFirstUse = settings.getBoolean(DUANXIN_HELP, false);
		if(duanxinFirstUse)
		{
			duanxinHelpLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * isChecked is the requested new state. The true path saves true and starts the service only
	 * after all three checks pass; the false path always saves false, updates the image and stops
	 * the services.
	 */
	public void ValidateGpsInit(boolean isChecked){
		
		boolean enabled = checkGPSStatus();
		
			if (isChecked)
			{
				// The provider check comes first: with neither provider on, OK opens system
				// settings and leaves nothing saved, so the user must tap the toggle again after
				// returning; Cancel forces the state off.
				if (enabled != true)
				{
					AlertDialog.Builder ab = new AlertDialog.Builder(this);
					ab.setMessage("GPS定位或网络定位未开启");
					ab.setPositiveButton("定位设置",new DialogInterface.OnClickListener()
					{
	
						public void onClick(DialogInterface dialog, int which)
						{
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
	
					});
					ab.setNegativeButton("取消",new DialogInterface.OnClickListener()
					{
	
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							setTakeOnOffStatus(false);
							editor.putBoolean("message_toggle_status", false);
							editor.commit();
						}
	
					});
					ab.create().show();
					
				}
				else
				{
					
					// This flag is not written in this file; its default false sends the user to
					// the time dialog.
					boolean timeSet = settings.getBoolean("location_message_setTime_status" ,false);
					if(!timeSet){
						String text = "未设置时间点";
						TimeSettingDialog(text);
						// The dialog is non-blocking, so the image is set to off at once, before
						// the user answers.
						setTakeOnOffStatus(false);
					}
					else if(settings.getString("phone_number_1","").length()==0 
							&& settings.getString("phone_number_2","").length()==0 
							&& settings.getString("phone_number_3","").length()==0){
						String text = "未设置联系人";
						LianxirenSettingDialog(text);
						setTakeOnOffStatus(false);
					}
					else{
						editor.putBoolean("message_toggle_status", isChecked);
						editor.commit();
						// Only LocationMessageService is started here; SendLocationMessageService
						// is only ever stopped from this screen.
						startMessageService(isChecked);
						setTakeOnOffStatus(true);
					}
				}
			}
			else
			{
				boolean pinganStatus = settings.getBoolean("location_message_pingan_status", false);
				if(pinganStatus){
					// sendPinganMessage is called on a freshly constructed instance, not on the
					// running service.
					LocationMessageService lms = new LocationMessageService();
					lms.sendPinganMessage();
					show("发送平安短信");
					// Both branches then do the same thing: save false, show the off image and
					// stop both services.
					editor.putBoolean("message_toggle_status", isChecked);
					editor.commit();
					setTakeOnOffStatus(isChecked);
					startMessageService(isChecked);
				}else{
					editor.putBoolean("message_toggle_status", isChecked);
					editor.commit();
					setTakeOnOffStatus(isChecked);
					startMessageService(isChecked);
				}
			}
	}



	private void onClickListener(){
		takeOnOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-read because dialog cancel buttons update the preference but not this field.
				dingweiStatus = settings.getBoolean("message_toggle_status", false);
				// Turning on asks for confirmation first; turning off happens directly
				if(!dingweiStatus){
					openDialog();
				}else{
					// dingweiStatus is true here, so this passes false and turns the feature off
					// without confirmation.
					ValidateGpsInit(!dingweiStatus);
				}
			}
		});
		newHelper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", 4);
				intent.putExtras(bundle);
				intent.setClass(context, UseHelpActivity.class);
				startActivity(intent);
			}
		});
		newCurrent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DingweiControlActivity.this,LocationActivity.class));
			}
		});
		newSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DingweiControlActivity.this,DingweiActivity.class));
			}
		});
		duanxinHelpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Persisting the flag keeps the banner hidden on later launches, not just for this
				// visit.
				editor.putBoolean(DUANXIN_HELP, true);
				editor.commit();
				duanxinHelpLayout.setVisibility(View.GONE);
			}
		});
	}

	private void show(String text){
		Toast.makeText(this,text, 500).show();
	}

	/**
	 * true starts only LocationMessageService; false stops both services.
	 */
	public void startMessageService(boolean flag){
		if(flag){
			startService(new Intent(this,LocationMessageService.class));
		}else{
			stopService(new Intent(this,SendLocationMessageService.class));
			stopService(new Intent(this,LocationMessageService.class));
		}

	}

	/**
	 * Identical to TimeSettingDialog except for the title: Set opens DingweiActivity without
	 * changing state, and Cancel forces the state off.
	 */
	private void LianxirenSettingDialog(String text){

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(text);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				startActivity(new Intent(DingweiControlActivity.this,DingweiActivity.class));
			}

		});
		ab.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				setTakeOnOffStatus(false);
				editor.putBoolean("message_toggle_status", false);
				editor.commit();
			}

		});
		ab.create().show();
	}

	private void TimeSettingDialog(String text){

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(text);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				startActivity(new Intent(DingweiControlActivity.this,DingweiActivity.class));
			}

		});
		ab.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				setTakeOnOffStatus(false);
				editor.putBoolean("message_toggle_status", false);
				editor.commit();
			}

		});
		ab.create().show();
	}


	/**
	 * OK re-reads the preference at the moment it is pressed; since the dialog opens only while
	 * off, this normally passes true to ValidateGpsInit.
	 */
	private void openDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("确定是否开启");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dingweiStatus = settings.getBoolean("message_toggle_status", false);
				lock = dingweiStatus;
				ValidateGpsInit(!lock);
			}

		});
		ab.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}

		});
		ab.create().show();
	}

	/**
	 * Returns true if either provider is enabled; the network provider is checked only when GPS is
	 * off.
	 */
	private boolean checkGPSStatus(){
		boolean enabled = false;
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			enabled = true;
		}
		else
		{
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			{
				enabled = true;
			}
		}
		return enabled;
	}

	/**
	 * Id 1 builds the same confirmation as openDialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			dingweiStatus = settings.getBoolean("message_toggle_status", false);
			// When the state is on, the title keeps whatever dialogTitle held before, which is
			// null if it was never set.
			if (!dingweiStatus){
				dialogTitle = "确定是否开启";
			}
			builder.setTitle(dialogTitle);
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dingweiStatus = settings.getBoolean("message_toggle_status", false);
					lock = dingweiStatus;
					ValidateGpsInit(!lock);
				}

			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}

			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * Only swaps the image; the caller must persist the state separately.
	 */
	private void setTakeOnOffStatus(boolean status){
		if(status){
			takeOnOff.setImageResource(R.drawable.take_on2);
		}else{
			takeOnOff.setImageResource(R.drawable.take_off2);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case SETTING:
			startActivity(new Intent(this,DingweiActivity.class));
			break;
		// The EXIT item re-shows the help banner rather than leaving the screen.
		case EXIT:
			duanxinHelpLayout.setVisibility(View.VISIBLE);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order values 1 and 2 place the settings item before the help item.
		menu.add(0,SETTING,1,"设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0,EXIT,2,"帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Sleeps one second on whatever thread runs it, then decrements takeOnTime; if interrupted, it
	 * skips the decrement.
	 */
	Runnable runt = new Runnable(){
		public void run(){
			try {
				Thread.sleep(1000);
				takeOnTime--;

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

}
