/*
 * Runs the settings menu: each row either opens another screen or, for the update row, checks a
 * web service for a newer build. Preferences live in the FILE store under the key constants
 * declared here, which other screens such as SOSActivity1 read. Each onResume shows the current
 * choices on three buttons. Update checks run on a worker thread through run1 and loadUpdates,
 * then hand1 reports the result on the main thread with a dialog or a toast. The contact loading
 * path uses run, getContactList and hand in the same way and leaves its results in the static
 * phoneAL.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingActivity extends Activity {
	/**
	 * These key names are shared with other screens that read the same preference file, so
	 * renaming any of them breaks those readers.
	 */
	public static final String FILE = "j_file";
	public static final String PHONE_NUMBER_1 = "phone_number_1";
	public static final String PHONE_NUMBER_1_POSITION = "phone_number_1_position";
	public static final String PHONE_NUMBER_2 = "phone_number_2";
	public static final String PHONE_NUMBER_2_POSITION = "phone_number_2_position";
	public static final String PHONE_NUMBER_3 = "phone_number_3";
	public static final String PHONE_NUMBER_3_POSITION = "phone_number_3_position";
	public static final String LIGHT_COLOR = "light_color";
	public static final String LIGHT_COLOR_POSITION = "light_color_position";
	public static final String LIGHT_TIME_POSITION = "light_time_position";
	public static final String LIGHT_MODEL = "light_model";
	public static final String LIGHT_MODEL_POSITION = "light_model_position";
	public static final String JIESUO_PASS = "jiesuo_pass";
	public static final String JIESUO_STATUS = "jiesuo_status";

	Context context;
	String contactName;
	String phoneNumber;
	/**
	 * Static, so the contact list outlives this activity instance and is shared across instances;
	 * index 0 is always the placeholder entry that getContactList adds.
	 */
	static ArrayList<HashMap<String, String>> phoneAL;
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	ImageView topBack;
	TextView topText;

	RelativeLayout lianxirenLayout;
	RelativeLayout dengguangLayout;
	RelativeLayout diquLayout;
	RelativeLayout jiesuoLayout;
	RelativeLayout weijimoshiLayout;
	RelativeLayout updateLayout;
	RelativeLayout lianxiLayout;
	RelativeLayout bohaoLayout;
	RelativeLayout fashengLayout;
	RelativeLayout helpLayout;
	RelativeLayout dingweiduanxinLayout;
	RelativeLayout settingAboutLayout;
	RelativeLayout feedbackLayout;

	String[] phoneArray;
	int spinnerLayout;
	int spinnerDropLayout;
	int lightColor;
	int lightModel;
	String jiesuoPass;
	String webUrl;
	String updateApkUrl;

	double currVersionCode;
	double newVersionCode;
	/**
	 * Flat list filled by loadUpdates with pairs: even indices hold version strings and odd
	 * indices hold full APK URLs.
	 */
	ArrayList<String> updateList;

	Button bohaoButton;
	Button fashengButton;
	Button dengguangButton;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread, and the view updates
	 * after contact loading happen there.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				lianxirenLayout.setVisibility(View.VISIBLE);
				initViewValue();
			}
		}
	};

	/**
	 * Intended to run off the UI thread: it performs the contact queries and then signals hand
	 * with what = 1.
	 */
	Runnable run = new Runnable() {
		public void run() {
			phoneAL = getContactList();
			hand.sendEmptyMessage(1);
		}
	};
	Runnable runSavePref = new Runnable() {
		public void run() {

		}
	};

	/**
	 * Runs on the worker thread started by autoUpdates. It sends -1 when nothing was loaded
	 * because of a network or parse failure, 1 when the first listed version is higher than the
	 * installed one, and 0 otherwise. For example, an installed versionCode of 12 and a fetched
	 * "13" compare as 12.0 < 13.0 and send 1.
	 */
	Runnable run1 = new Runnable() {
		public void run() {
			ArrayList<String> updates = loadUpdates();
			if (updates.isEmpty()) {
				hand1.sendEmptyMessage(-1);
				return;
			}
			// Only the first <update> entry is compared, and Double.valueOf throws if the version
			// text is not numeric.
			newVersionCode = Double.valueOf(updates.get(0));
			if (currVersionCode < newVersionCode) {
				hand1.sendEmptyMessage(1);
			} else {
				hand1.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Also bound to the main thread, which is required because it shows dialogs and toasts in
	 * response to the worker's result.
	 */
	Handler hand1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				// reuse the list loaded by the background thread
				updateApkUrl = updateList.get(1);
				showUpadateDialog();
			} else if (msg.what < 0) {
				show("检查更新失败请检查网络!");
			} else {
				showInfoDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_main);
		context = getApplicationContext();
		settings = getSharedPreferences(FILE, MODE_PRIVATE);
		editor = settings.edit();
		initView();
		// The update endpoint and the APK links built in loadUpdates share the same base URL
		// resource.
		webUrl = getString(R.string.web_manager_url)
				+ "webservice/update.php";
		topText.setText(getString(R.string.setting_name));
		onClickListener();
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// currVersionCode stays 0 if the package lookup fails, so any fetched version above 0
			// is treated as newer.
			currVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
	}

	/**
	 * Copies the display names from phoneAL in order, so array position i matches phoneAL entry i,
	 * including the placeholder at 0.
	 */
	private String[] listToArray() {
		phoneArray = new String[phoneAL.size()];
		for (int i = 0; i < phoneAL.size(); i++) {
			phoneArray[i] = phoneAL.get(i).get("name");
		}
		return phoneArray;
	}

	private void initViewValue() {
		setSelections();
	}

	private void setSelections() {

	}

	private void show(String text) {
		Toast.makeText(context, text, 500).show();
	}

	/**
	 * Four rows open the same list activity and differ only in the "type" extra they pass (2, 3, 4
	 * or 6); the other rows each open their own dedicated activity.
	 */
	private void onClickListener() {
		bohaoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 3);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		helpLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 6);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		fashengLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		diquLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						FirstUseSetting.class));
			}
		});
		settingAboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						AboutUsActivity.class));
			}
		});
		dingweiduanxinLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						DingweiActivity.class));
			}
		});
		weijimoshiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						NewWeijiSettings.class));
			}
		});
		updateLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Returns at once; the result arrives later through hand1.
				autoUpdates();
			}
		});
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						FeedbackActivity.class));
			}
		});
		dengguangLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		lianxirenLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						LianxirenSetting1.class));

			}
		});

		jiesuoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						NewJiesuo.class));
			}
		});
		lianxiLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,
						ContactUsActivity.class));
			}
		});
	}

	private void initView() {
		lianxirenLayout = (RelativeLayout) findViewById(R.id.setting_lianxiren_layout);
		dengguangLayout = (RelativeLayout) findViewById(R.id.setting_dengguang_layout);
		diquLayout = (RelativeLayout) findViewById(R.id.setting_diqu_layout);
		dingweiduanxinLayout = (RelativeLayout) findViewById(R.id.setting_dingweiduanxin_layout);
		weijimoshiLayout = (RelativeLayout) findViewById(R.id.setting_weijimoshi_layout);
		jiesuoLayout = (RelativeLayout) findViewById(R.id.setting_jiesuo_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.setting_update_layout);
		lianxiLayout = (RelativeLayout) findViewById(R.id.setting_lianxi_layout);
		bohaoLayout = (RelativeLayout) findViewById(R.id.setting_bohao_layout);
		fashengLayout = (RelativeLayout) findViewById(R.id.setting_fasheng_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.setting_syshelp_layout);

		spinnerLayout = android.R.layout.simple_spinner_item;
		spinnerDropLayout = android.R.layout.simple_spinner_dropdown_item;
		topText = (TextView) findViewById(R.id.jijiu_topText);
		settingAboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_layout);
		bohaoButton = (Button) findViewById(R.id.setting_bohao_button);
		fashengButton = (Button) findViewById(R.id.setting_fashengqiujiu_button);
		dengguangButton = (Button) findViewById(R.id.setting_dengguang_button);
	}

	/**
	 * Builds one map per contact with "name" and "phoneNumber", after a placeholder entry with an
	 * empty number. It runs one phone query per contact. When a contact has several numbers, the
	 * last one overwrites the earlier ones. When a contact has none, the map has no "phoneNumber"
	 * key.
	 */
	private ArrayList<HashMap<String, String>> getContactList() {
		ArrayList<HashMap<String, String>> listPhone = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashMaps = new HashMap<String, String>();
		hashMaps.put("name", "无联系人");
		hashMaps.put("phoneNumber", "");
		listPhone.add(hashMaps);
		context = getApplicationContext();
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> phoneMap = new HashMap<String, String>();

			int nameColumnIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String name = cursor.getString(nameColumnIndex);
			contactName = name;
			phoneMap.put("name", contactName);
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { contactId }, null);
			while (phone.moveToNext()) {
				String strPhoneNumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// The contactName and phoneNumber fields end up holding the last values seen, not
				// the values of a chosen contact.
				phoneNumber = strPhoneNumber;
				phoneMap.put("phoneNumber", phoneNumber);
			}
			// Each per-contact cursor is closed inside the loop so that cursors do not pile up
			// across many contacts.
			phone.close();
			listPhone.add(phoneMap);
		}

		cursor.close();

		return listPhone;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showUpadateDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_dialog_info);
		// newVersionCode is a double, so a fetched "13" is shown as 13.0.
		ab.setTitle("发现新版本:" + newVersionCode);
		ab.setMessage("点击升级按钮,升级到最新版本,获得最新功能和信息.");
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_VIEW hands the APK URL to whatever app handles it, usually a browser or
				// downloader, which does the download outside this app.
				Uri uri = Uri.parse(updateApkUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		ab.create().show();
	}

	private void showInfoDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_dialog_info);
		ab.setTitle("当前版本为最新版本");
		ab.setMessage("当前版本为最新版本,您无需升级.");
		ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();

	}

	public void autoUpdates() {
		new Thread(run1).start();
	}

	/**
	 * Each call replaces updateList. Only an HTTP 200 response is parsed. Each <update> element
	 * adds its version and then the web base URL plus its apk_path. Any exception is caught
	 * without a message and returns what was collected so far, which may be an empty list. The
	 * connection is always disconnected in finally.
	 */
	private ArrayList<String> loadUpdates() {
		updateList = new ArrayList<String>();
		HttpURLConnection httpConnection = null;
		try {
			URL url = new URL(webUrl);
			System.out.println(url.toString());
			System.out.println("url");
			URLConnection connection = url.openConnection();
			httpConnection = (HttpURLConnection) connection;
			int resCode = httpConnection.getResponseCode();
			System.out.println(resCode);
			if (resCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// keep DTDs and external entities out of the update document
				try {
					// Rejecting DOCTYPE declarations stops DTD and external-entity processing; if
					// the parser lacks this feature, parsing continues with only entity expansion
					// turned off.
					dbf.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException e) {
					// feature not supported by this parser
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(in);
				Element docEle = dom.getDocumentElement();
				NodeList nl = docEle.getElementsByTagName("update");
				if (nl != null && nl.getLength() > 0) {
					for (int i = 0; i < nl.getLength(); i++) {
						Element urlNode = (Element) nl.item(i);
						Element versionInfo = (Element) urlNode
								.getElementsByTagName("version").item(0);
						Element appUrlInfo = (Element) urlNode
								.getElementsByTagName("apk_path").item(0);
						// Takes the first text child of each tag, so a missing <version> or
						// <apk_path> or an empty one throws and ends the loop through the outer
						// catch.
						String version = versionInfo.getFirstChild()
								.getNodeValue();
						String appUrl = appUrlInfo.getFirstChild()
								.getNodeValue();
						updateList.add(version);
						updateList
								.add(getString(R.string.web_manager_url) + appUrl);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		return updateList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back from a sub-screen, so the button labels show
		// changes made there. Missing keys default to position 0, the first entry of each array.
		int bohaoPosition = settings.getInt("bohao", 0);
		int fashengPosition = settings.getInt("fasheng", 0);
		int dengguangPosition = settings.getInt("light_color_position", 0);
		bohaoButton.setText(getResources().getStringArray(
				R.array.jijiubohao_country)[bohaoPosition]);
		fashengButton.setText(getResources().getStringArray(
				R.array.fasheng_type_array)[fashengPosition]);
		dengguangButton.setText(getResources().getStringArray(
				R.array.dengguang_color)[dengguangPosition]);
	}

}
