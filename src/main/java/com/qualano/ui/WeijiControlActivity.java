/*
 * Shows the on/off switch for weiji mode and keeps its state in the "j_file" preferences, which
 * WeijiJiesuoActivity also writes. A tap on the switch reads weiji_toggle_status. When it is off,
 * a confirm dialog leads to openWeiji, which needs at least one stored phone number before it
 * starts the services. When it is on, openWeiji either hands off to WeijiJiesuoActivity for a
 * password or, if enabled, sends the pingan SMS and then stops the services. onCreate must find
 * the views before the listeners are attached, and onResume reloads the numbers, message text and
 * lock flags that the later steps use.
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
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualano.service.AutoAnswerService;
import com.qualano.service.UrgencyService;

/**
 * 紧急模式设置页面
 *
 */
public class WeijiControlActivity extends Activity {

	/**
	 * Preference key that becomes true once the help panel has been tapped away, which keeps the
	 * panel hidden in onResume.
	 */
	public static final String WEIJI_HELP = "weiji_help";
	/**
	 * Preference keys for the three lock options read in onResume; startWeijiService copies their
	 * values into weiji_jingyin, weiji_zhendong and weiji_jieting.
	 */
	public static final String JINGYINLOCK = "jingyin_lock";
	public static final String ZHENDONGLOCK = "zhendong_lock";
	public static final String JIETINGLOCK = "jieting_lock";
	/**
	 * Loaded in onResume with defaults jieting true, zhendong true and jingyin false, and read
	 * only when startWeijiService(true) runs.
	 */
	boolean jietingLock;
	boolean zhendongLock;
	boolean jingyinLock;
	LocationManager lm;
	static SmsManager smsManager;
	Button newHelper;
	Button newCurrent;
	Button newSetting;
	LinearLayout weijiHelpLayout;
	static String pinganContent;
	Context context;
	/**
	 * Menu item ids; onCreateOptionsMenu adds only SETTING and EXIT, with orders 1 and 2, and
	 * onOptionsItemSelected dispatches on them.
	 */
	public static final int REFRESH = 0;
	public static final int SETTING = 1;
	public static final int EXIT = 2;
	public static final int ENDS = 3;
	/**
	 * Last weiji_toggle_status read by a click handler; it holds the current state, so
	 * openWeiji(lock) moves the mode to its opposite.
	 */
	boolean lock;
	/**
	 * 紧急模式打开状态
	 */
	boolean weijiStatus;
	/**
	 * 是否是第一次用户紧急模式.
	 */
	boolean weijiFirstUse;
	/**
	 * Title for dialog id 1; it is set only when the mode is off, otherwise the previous value is
	 * used, which is null before the first set.
	 */
	String dialogTitle;

	ImageView takeOnOff;
	public static String phoneNumber1;
	public static String phoneNumber2;
	public static String phoneNumber3;
	/**
	 * Both refer to "j_file"; each change made here is committed at once, so other screens reading
	 * the file see it.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.weiji_control);
		// The application context is used later as the source of the help intent.
		context = getApplication();
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		// smsManager, pinganContent and the phone numbers are static because sendPinganMessage is
		// also called on an instance that was never created by the system. That instance relies on
		// these fields having been set here and in onResume first.
		smsManager = SmsManager.getDefault();
		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		weijiStatus = settings.getBoolean("weiji_toggle_status", false);
		// initView must run first, because onClickListener and setTakeOnOffStatus dereference the
		// views it finds.
		initView();
		onClickListener();

		setTakeOnOffStatus(weijiStatus);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume because WeijiJiesuoActivity writes weiji_toggle_status while
		// this screen is paused.
		weijiStatus = settings.getBoolean("weiji_toggle_status", false);
		setTakeOnOffStatus(weijiStatus);
		// Falls back to the string resource text when no custom message is stored; a number stored
		// as empty means that slot is skipped when sending.
		pinganContent = settings.getString("pingan_message", getString(R.string.setting_dingweiduanxin_pingan_edit_text));
		phoneNumber1 = settings.getString("phone_number_1", "");
		phoneNumber2 = settings.getString("phone_number_2", "");
		phoneNumber3 = settings.getString("phone_number_3", "");
		weijiFirstUse = settings.getBoolean(WEIJI_HELP, false);
		// The panel is only hidden here; the help menu item is what makes it visible again.
		if (weijiFirstUse == true) {
			weijiHelpLayout.setVisibility(View.GONE);
		}

		jingyinLock = settings.getBoolean(JINGYINLOCK, false);

		zhendongLock = settings.getBoolean(ZHENDONGLOCK, true);

		jietingLock = settings.getBoolean(JIETINGLOCK, true);
	}

	/*
	 * 
	 * 检查GPS的打开状态，当前没有使用
	 */

	private boolean checkGPSStatus() {
		boolean result = false;
		// Either provider counts, so with GPS off but network location on the result is still
		// true.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			result = true;
		}
		return result;
	}

	/*
	 * 打开或者关闭紧急模式服务
	 */
	public void startWeijiService(boolean lock) {
		// Copies each lock option into its weiji_* key, e.g. jieting true, jingyin false and
		// zhendong true store true, false and true, then marks the mode on and starts both
		// services after the commit.
		if (lock == true) {
			if (jietingLock == true)
				editor.putBoolean("weiji_jieting", true);
			else
				editor.putBoolean("weiji_jieting", false);
			if (jingyinLock == true)
				editor.putBoolean("weiji_jingyin", true);
			else
				editor.putBoolean("weiji_jingyin", false);
			if (zhendongLock == true)
				editor.putBoolean("weiji_zhendong", true);
			else
				editor.putBoolean("weiji_zhendong", false);
			editor.putBoolean("weiji_toggle_status", true);
			editor.commit();
			startService(new Intent(WeijiControlActivity.this, UrgencyService.class));
			startService(new Intent(WeijiControlActivity.this, AutoAnswerService.class));
		}

		// Clears all four keys and commits before touching the services, so anything reading the
		// file afterwards sees the mode off; each service is then started and stopped in turn.
		if (lock == false) {
			editor.putBoolean("weiji_jieting", false);
			editor.putBoolean("weiji_jingyin", false);
			editor.putBoolean("weiji_zhendong", false);
			editor.putBoolean("weiji_toggle_status", false);
			editor.commit();
			startService(new Intent(WeijiControlActivity.this, UrgencyService.class));
			stopService(new Intent(WeijiControlActivity.this, UrgencyService.class));
			startService(new Intent(WeijiControlActivity.this, AutoAnswerService.class));
			stopService(new Intent(WeijiControlActivity.this, AutoAnswerService.class));
		}
	}

	/**
	 * 各个按钮绑定
	 */
	private void initView() {
		takeOnOff = (ImageView) findViewById(R.id.take_on_off);
		newHelper = (Button) findViewById(R.id.weiji_new_help_button);
		newCurrent = (Button) findViewById(R.id.weiji_new_current_button);
		newSetting = (Button) findViewById(R.id.weiji_new_setting_button);
		weijiHelpLayout = (LinearLayout) findViewById(R.id.weiji_help_layout);
	}

	/**
	 * Sends pinganContent as a separate SMS, with no sent or delivery callbacks, to each of the
	 * three static numbers that is non-empty; numbers "a", "", "b" give two messages. The fields
	 * must already have been filled by onResume in this process.
	 */
	public void sendPinganMessage() {
		if (phoneNumber1.length() > 0) {
			smsManager.sendTextMessage(phoneNumber1, null, pinganContent, null, null);
			System.out.println("sendPinganMessage phoneNumber1 = " + phoneNumber1);
			System.out.println("sendPinganMessage phoneNumber1 = " + phoneNumber1 + " pinganContent = " + pinganContent);

		}
		if (phoneNumber2.length() > 0) {
			smsManager.sendTextMessage(phoneNumber2, null, pinganContent, null, null);
			System.out.println("sendPinganMessage phoneNumber2 = " + phoneNumber2 + " pinganContent = " + pinganContent);

		}
		if (phoneNumber3.length() > 0) {
			smsManager.sendTextMessage(phoneNumber3, null, pinganContent, null, null);
			System.out.println("sendPinganMessage phoneNumber3 = " + phoneNumber3 + " pinganContent = " + pinganContent);
		}
	}

	private void onClickListener() {
		takeOnOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored status, not the icon, decides the path: off needs the confirm dialog
				// before openWeiji, while on goes to openWeiji at once.
				weijiStatus = settings.getBoolean("weiji_toggle_status", false);
				lock = weijiStatus;
				// 显示dialog
				if (lock == false) {
					openDialog();
				} else if (lock == true) {
					openWeiji(lock);
				}
			}
		});

		newHelper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes position 5 in the extras to UseHelpActivity, using the application
				// context set in onCreate.
				bundle.putInt("position", 5);
				intent.putExtras(bundle);
				intent.setClass(context, UseHelpActivity.class);
				WeijiControlActivity.this.startActivity(intent);

			}
		});

		newCurrent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WeijiControlActivity.this, LocationActivity.class));

			}
		});

		newSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WeijiControlActivity.this, NewWeijiSettings.class));

			}
		});

		weijiHelpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Persisted so that onResume hides the panel again on later visits.
				editor.putBoolean(WEIJI_HELP, true);
				editor.commit();
				weijiHelpLayout.setVisibility(View.GONE);
			}
		});

	}

	private void show(String text) {
		Toast toast = Toast.makeText(this, text, 500);
		toast.show();
	}

	private void setTakeOnOffStatus(boolean status) {
		if (status == true) {
			takeOnOff.setImageResource(R.drawable.take_on1);
		} else
			takeOnOff.setImageResource(R.drawable.take_off1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog; any other id returns null.
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			weijiStatus = settings.getBoolean("weiji_toggle_status", false);
			if (weijiStatus == false)
				dialogTitle = "确定是否开启";
			builder.setTitle(dialogTitle);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked OK so do some stuff */
					weijiStatus = settings.getBoolean("weiji_toggle_status", false);
					lock = weijiStatus;
					System.out.println("WeijiControlActivity.lock1" + lock);
					openWeiji(lock);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			dialog = builder.create();
			break;

		default:
			break;
		}

		return dialog;
	}

	/**
	 * lock is the current stored state, and each branch moves it to !lock. If all three stored
	 * numbers are empty when turning on, the contact dialog is shown and nothing starts.
	 */
	private void openWeiji(boolean lock) {
		System.out.println("WeijiControlActivity.lock1" + lock);
		if (lock == false) {
			// Read from preferences rather than the static fields, so a number saved since the
			// last onResume counts.
			String phone1 = settings.getString("phone_number_1", "");
			String phone2 = settings.getString("phone_number_2", "");
			String phone3 = settings.getString("phone_number_3", "");
			if (phone1.length() == 0 && phone2.length() == 0 && phone3.length() == 0) {

				String setLianxirende = "未设置联系人";
				LianxirenSettingDialog(setLianxirende);
			}
			else {
				// startWeijiService(true) already commits the toggle as true; the icon and the key
				// are set after it.
				startWeijiService(!lock);
				setTakeOnOffStatus(!lock);
				editor.putBoolean("weiji_toggle_status", !lock);
				editor.commit();
			}
		} else if (lock == true) {

			// With weiji_jiesuo on, turning off is handed to WeijiJiesuoActivity and nothing
			// changes here; that screen updates the state once the password matches.
			boolean jiesuo = settings.getBoolean("weiji_jiesuo", false);
			if (jiesuo == true)
				startActivity(new Intent(WeijiControlActivity.this, WeijiJiesuoActivity.class));
			else {
				System.out.println("WeijiControlActivity.lock2" + lock);
				// Example: mode on, weiji_jiesuo false and weiji_pingan_check true sends the
				// message, shows a toast, then turns the mode off; with the check false only the
				// turn-off runs.
				boolean pinganCheck = settings.getBoolean("weiji_pingan_check", false);
				if (pinganCheck == true) {
					sendPinganMessage();
					show("发送平安短信");
					startWeijiService(!lock);
					setTakeOnOffStatus(!lock);
					editor.putBoolean("weiji_toggle_status", !lock);
					editor.commit();
				} else {
					startWeijiService(!lock);
					setTakeOnOffStatus(!lock);
					editor.putBoolean("weiji_toggle_status", !lock);
					editor.commit();
				}
			}
		}

	}

	private void openDialog() {
		// Confirm dialog for turning on; OK re-reads the stored status and passes it to openWeiji,
		// while Cancel only dismisses, so nothing changes.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("确定是否开启");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				/* User clicked OK so do some stuff */
				weijiStatus = settings.getBoolean("weiji_toggle_status", false);
				lock = weijiStatus;
				System.out.println("WeijiControlActivity.lock1" + lock);
				openWeiji(lock);
			}
		});
		ab.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		AlertDialog alertDialog = ab.create();
		alertDialog.show();
	}

	/**
	 * Shown when no contact number is stored. Settings opens DingweiActivity without changing the
	 * state; Cancel forces the icon and the stored toggle to off.
	 */
	private void LianxirenSettingDialog(String title) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(WeijiControlActivity.this, DingweiActivity.class));

			}
		});
		ab.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setTakeOnOffStatus(false);
				editor.putBoolean("weiji_toggle_status", false);
				editor.commit();
			}
		});
		AlertDialog alertDialog = ab.create();
		alertDialog.show();
	}

	/**
	 * Same shape as the contact dialog, but Settings opens NewWeijiSettings; Cancel again forces
	 * the state to off.
	 */
	private void TimeSettingDialog(String title) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage("点击设置进行设置");
		ab.setIcon(android.R.drawable.ic_dialog_info);
		ab.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(WeijiControlActivity.this, NewWeijiSettings.class));

			}
		});
		ab.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setTakeOnOffStatus(false);
				editor.putBoolean("weiji_toggle_status", false);
				editor.commit();

			}
		});
		AlertDialog alertDialog = ab.create();
		alertDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case SETTING:
			startActivity(new Intent(WeijiControlActivity.this, NewWeijiSettings.class));
			break;
		case EXIT:
			// Only makes the panel visible; WEIJI_HELP stays true, so the next onResume hides it
			// again.
			weijiHelpLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SETTING, 1, "设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, EXIT, 2, "帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

}
