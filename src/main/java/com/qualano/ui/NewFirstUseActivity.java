/*
 * Collects an email address and a region on first use and reports them to a web service as a GET
 * query. onCreate binds the views, restores the saved email and the submit flag from the "j_file"
 * preferences, and builds the base URL. The region row opens NewSettingListViewActivity with type
 * 1, which stores the chosen index under "diqu"; onResume reads that index back into the button
 * text. The submit button checks the email, builds the full URL, saves the email and runs
 * submitLocation on a new thread. That method parses the XML reply and, on a first successful
 * submit, stores the flag and moves on to MainActivity.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewFirstUseActivity extends Activity {

	int diquArray;

	RelativeLayout diquLayout;
	Button diquSpinner;

	TextView countrySelect;
	EditText emailEdit;
	Button fButton;
	TextView xieyiText;
	ImageView topBack;

	Context context;

	String submit_url;

	/**
	 * Preference key read when Back is pressed: true leads to MainActivity, while false or a
	 * missing value leads to FirstWelcome.
	 */
	public static final String FIRST_USESYS = "first_use_sys";
	boolean firstUseSys;

	public final static String DIQU = "diqu";

	int spinner_dd_item;

	String neiwaiStr, diquStr;

	public static final String NEIWAI = "neiwai";
	public static final String EMAIL = "email";

	/**
	 * Preference key set to true after a successful submit and loaded into submitHistory in
	 * onCreate, so a later visit to this screen shows the already-submitted toast instead of
	 * moving on.
	 */
	public static final String SUBMITSTATUS = "submit_status";
	boolean submitHistory;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_first_use);

		// These are the same "j_file" preferences that NewSettingListViewActivity writes, which is
		// how the region picked there reaches this screen.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		initView();

		System.out.println("NewFirstUseActivity");

		context = getApplicationContext();

		// 读取email的缓存数据, 如果submitHistory是true, 说明上次提交过数据
		emailEdit.setText(settings.getString(EMAIL, ""));

		neiwaiPosition = settings.getInt(NEIWAI, 0);

		submitHistory = settings.getBoolean(SUBMITSTATUS, false);

		// 数组
		neiwaiArray = R.array.first_use_setting_guoneiwai;
		diquArray = R.array.first_use_setting_guonei;

		spinner_dd_item = android.R.layout.simple_dropdown_item_1line;

		submit_url = getString(R.string.web_manager_url);
		// Holds only the base address for now; the submit handler rebuilds web_url with its query
		// parameters before each request.
		web_url = submit_url + "webservice/user.php?";

		// Must come after initView, because the listeners are attached to the views it looks up.
		onClick();

	}

	private void onClick() {

		diquLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		fButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check runs first, so an empty field gets its own toast rather than the
				// format-error toast.
				if (emailEdit.getText().toString().length() == 0) {
					show("\u8bf7\u8f93\u5165\u7535\u5b50\u90ae\u7bb1");
				} else if (!emailFormat(emailEdit.getText().toString())) {
					show("\u7535\u5b50\u90ae\u7bb1\u683c\u5f0f\u8f93\u5165\u9519\u8bef!");
				} else {
					// The region index is read at click time, so a choice made in the list screen
					// just before the click is included.
					diquPosition = settings.getInt(DIQU, 0);

					System.out.println("diquPostion" + diquPosition);

					// The index comes from the list screen, which shows the same
					// first_use_setting_guonei array, so a stored position maps to the same entry
					// here.
					diquStr = (getResources().getStringArray(diquArray))[diquPosition];
					System.out.println("diquStr:" + diquStr);

					try {
						// The region text is encoded as GBK and the email as UTF-8; if encoding
						// throws, diquStr keeps the raw text.
						diquStr = URLEncoder.encode(diquStr, "GBK");
					} catch (Exception e) {

					}

					// Minute precision in the device's default time zone, for example 2 digits
					// each for hour and minute after the date.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// If encoding the email throws, web_url keeps its previous value: the base URL
					// from onCreate or the last query that was built.
					try {
						web_url = submit_url + "webservice/user.php?user_email="
								+ URLEncoder.encode(emailEdit.getText().toString(), "UTF-8") + "&user_location="
								+ diquStr + "&user_time=" + sdf.format(new Date());
					} catch (Exception e) {

					}

					System.out.println(web_url);

					// The email is saved before the request, so it is restored on the next visit
					// even when the submit fails.
					editor.putString(EMAIL, emailEdit.getText().toString());
					editor.commit();

					// Network access runs off the UI thread; the thread reads the web_url field at
					// the moment it runs.
					new Thread(new Runnable() {
						public void run() {
							submitLocation(web_url);
						}
					}).start();
				}

			}
		});

		xieyiText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewFirstUseActivity.this,
						Shiyongxieyi.class));
			}
		});

	}

	String web_url;

	/**
	 * Expects an XML reply whose status elements each hold a stat child. Only the text "true"
	 * counts as success, because Boolean.valueOf gives false for anything else. A non-200 code
	 * ends here with no message; any exception shows the failure toast. Runs on a worker thread, so
	 * toasts and the move to MainActivity go back to the UI thread.
	 */
	private void submitLocation(String url) {

		HttpURLConnection httpConn = null;
		try {
			URL mUrl = new URL(url);

			System.out.println(mUrl.toString());
			URLConnection conn = mUrl.openConnection();
			httpConn = (HttpURLConnection) conn;

			// getResponseCode sends the request; any I/O failure goes to the catch and shows the
			// failure toast.
			int resCode = httpConn.getResponseCode();
			System.out.println(resCode);

			if (resCode == HttpURLConnection.HTTP_OK) {

				InputStream in = httpConn.getInputStream();
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// 不展开实体引用
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db;

				db = dbf.newDocumentBuilder();
				Document dom = db.parse(in);
				Element docEle = dom.getDocumentElement();

				NodeList nl = docEle.getElementsByTagName("status");
				if (nl != null && nl.getLength() > 0) {
					// Each status element is handled in turn, and each one shows its own toast.
					for (int i = 0; i < nl.getLength(); i++) {

						Element urlNode = (Element) nl.item(i);
						System.out.println("urlNOde");

						// Takes the first stat under this status; a missing stat or an empty one
						// throws a NullPointerException, which the catch turns into the failure
						// toast.
						Element StatusInfo = (Element) urlNode
								.getElementsByTagName("stat").item(0);
						boolean stats = Boolean.valueOf(StatusInfo
								.getFirstChild().getNodeValue());

						// 服务器上返回状态, 如果没有提交过, 就可以提交
						if (!submitHistory) {
							if (stats) {
								show("\u63d0\u4ea4\u6210\u529f!");

								// The flag is committed before leaving, so the next launch of this
								// screen loads submitHistory as true.
								editor.putBoolean(SUBMITSTATUS, true);
								editor.commit();
								runOnUiThread(new Runnable() {
									public void run() {
										startActivity(new Intent(NewFirstUseActivity.this,
												MainActivity.class));
										overridePendingTransition(R.anim.fade,
												R.anim.hold);
										finish();
									}
								});
							} else {
								show("\u63d0\u4ea4\u5931\u8d25\u8bf7\u68c0\u67e5\u7f51\u7edc!");
							}
						} else {
							show("\u60a8\u5df2\u7ecf\u63d0\u4ea4\u8fc7\u76f8\u5173\u4fe1\u606f!");
						}
					}
				}
			}

		} catch (Exception e) {
			show("\u63d0\u4ea4\u5931\u8d25\u8bf7\u68c0\u67e5\u7f51\u7edc!");
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}

	/**
	 * Called both from click handlers on the UI thread and from submitLocation's worker thread;
	 * runOnUiThread runs the toast at once when it is already on the UI thread.
	 */
	private void show(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, text, 500).show();
			}
		});
	}

	private void initView() {
		diquSpinner = (Button) findViewById(R.id.f_diqu_spinner);

		emailEdit = (EditText) findViewById(R.id.f_youxiang_edit);
		fButton = (Button) findViewById(R.id.f_button);

		diquLayout = (RelativeLayout) findViewById(R.id.f_diqu);

		xieyiText = (TextView) findViewById(R.id.f_xieyi_text);

	}

	private void initNeiwaiSpinner() {
		neiwaiAdapter = ArrayAdapter.createFromResource(context, neiwaiArray,
				android.R.layout.simple_spinner_item);
		neiwaiAdapter.setDropDownViewResource(spinner_dd_item);
		neiwaiSpinner.setAdapter(neiwaiAdapter);
		neiwaiSpinner.setSelection(neiwaiPosition, true);
	}

	ArrayAdapter<CharSequence> diquAdapter;

	Spinner neiwaiSpinner;

	int diquPosition;
	int neiwaiPosition;

	ArrayAdapter<CharSequence> neiwaiAdapter;
	int neiwaiArray;

	/**
	 * Also runs on return from the region list, so the button shows the index just stored; with
	 * nothing stored, index 0, the first entry, is shown.
	 */
	protected void onResume() {
		super.onResume();
		diquPosition = settings.getInt(DIQU, 0);
		diquSpinner.setText((getResources()
				.getStringArray(R.array.first_use_setting_guonei))[diquPosition]);
	}

	/**
	 * Reacts only to the first Back event, not to key repeats: it closes this screen and opens a
	 * destination chosen by FIRST_USESYS, then still passes the event to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
			firstUseSys = settings.getBoolean(FIRST_USESYS, false);
			if (firstUseSys) { // 第一次打开程序, firstUseSys是false
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, FirstWelcome.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 邮箱验证
	private boolean emailFormat(String email) {
		Pattern pattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher mc = pattern.matcher(email);
		return mc.matches();
	}

}
