/*
 * Lets a user enter an email and pick a region, then registers both with the web manager by a GET
 * request sent from a worker thread. Tapping the region row opens NewSettingListViewActivity with
 * type 1. This screen never writes DIQU itself; it only reads that index from the j_file
 * preferences, in onResume for display and again on submit. The email is stored under EMAIL before
 * the request, and a successful reply sets SUBMITSTATUS. Leaving by the back image or by a first
 * back-key press starts MainActivity.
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//首次使用，设置邮箱和地区
public class FirstUseSetting extends Activity
{

	Button diquSpinner, fButton;
	EditText emailEdit;
	TextView xieyiText;
	ImageView topBack;
	
	ArrayAdapter<CharSequence> neiwaiAdapter, diquAdapter;
	Spinner neiwaiSpinner;
	/**
	 * neiwaiArray and diquArray hold string-array resource ids, not arrays; diquPosition indexes
	 * the array that diquArray names.
	 */
	int neiwaiArray, diquArray, neiwaiPosition, diquPosition, spinner_dd_item;
	String submit_url,neiwaiStr,diquStr,web_url;
	Context context;
	TextView countrySelect;
	RelativeLayout diquLayout;
	
	/**
	 * Preference keys in the j_file file. FirstWelcome reads EMAIL from here to choose which
	 * screen to open.
	 */
	public static final String NEIWAI = "neiwai", DIQU = "diqu", EMAIL = "email",SUBMITSTATUS = "submit_status";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Read once in onCreate, so a success later in the same session does not change it; only the
	 * next creation of this screen sees the stored true.
	 */
	boolean submitHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.first_use_setting);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		
		initView();
		context = getApplicationContext();
		TextView topText = (TextView) findViewById(R.id.jijiu_topText); 
		topText.setText("地区设置");
		emailEdit.setText(settings.getString(EMAIL, ""));
		neiwaiPosition = settings.getInt(NEIWAI, 0);
		
		submitHistory = settings.getBoolean(SUBMITSTATUS, false);
		
	    neiwaiArray = R.array.first_use_setting_guoneiwai;
		diquArray = R.array.first_use_setting_guonei;
		spinner_dd_item = android.R.layout.simple_dropdown_item_1line;
		submit_url = getString(R.string.web_manager_url);
		web_url = submit_url+"webservice/user.php?";
		
		// Calls the private onClick() that wires the listeners, not a View callback. initView must
		// already have bound the views it uses.
		this.onClick();

		topBack=(ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FirstUseSetting.this.finish();
				FirstUseSetting.this.startActivity(new Intent(FirstUseSetting.this,MainActivity.class));
			}
		});
	}

	private void onClick()
	{

		diquLayout.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);

				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		fButton.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				// The checks run in order: empty email, then region index still 0, then email
				// format. An empty email therefore reports only the first message, and index 0 is
				// treated as no region chosen.
				if (FirstUseSetting.this.emailEdit.getText().toString().length() == 0)
				{
					show("请输入电子邮箱");
				}
				else if (settings.getInt("diqu", 0) == 0)
				{
					show("请选择地区");
				}else if(!emailFormat(emailEdit.getText().toString())){
					show("电子邮箱格式输入错误!");
				}
				else
				{
					// The stored index selects the display name from first_use_setting_guonei and
					// must lie within that array's bounds.
					diquPosition = settings.getInt(DIQU, 0);
					diquStr = getResources().getStringArray(diquArray)[diquPosition];
					String email = emailEdit.getText().toString();
					try
					{
						// If encoding fails, the unencoded region or email text is sent.
						diquStr = URLEncoder.encode(diquStr, "GBK");
						email = URLEncoder.encode(email, "UTF-8");
					}
					catch (Exception e)
					{
					}
					// The timestamp uses device local time at minute precision and is appended to
					// the query without URL encoding.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					web_url = submit_url+"webservice/user.php?"
									+"user_email="+email
									+"&user_location="+diquStr
									+"&user_time="+sdf.format(new Date());
					System.out.println(web_url);
					// Stores the raw, unencoded email before the request starts, so it is kept
					// even if the submission fails.
					editor.putString(EMAIL, FirstUseSetting.this.emailEdit.getText().toString());
					editor.commit();
					// web_url is a field read by the worker thread. It is fully built before
					// start, and a second tap rebuilds it.
					new Thread(new Runnable()
					{
						public void run()
						{
							submitLocation(web_url);
						}
					}).start();
				}
			}
		});
		xieyiText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstUseSetting.this,Shiyongxieyi.class));
			}
		});
	}
	
	/**
	 * Uses the same <status>/<stat> XML contract as the feedback screen, on a worker thread. A
	 * non-200 code ends silently; any exception shows the failure toast.
	 */
	private void submitLocation(String urls)
	{
		HttpURLConnection httpConnection = null;
		try
		{
			URL url = new URL(urls);
			System.out.println(url.toString());
			URLConnection connection = url.openConnection();
			httpConnection = (HttpURLConnection) connection;
			int resCode = httpConnection.getResponseCode();
			System.out.println(resCode);
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				InputStream in = httpConnection.getInputStream();
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DTDs so external entities are never resolved
				try
				{
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException e)
				{
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(in);
				Element docElement = dom.getDocumentElement();
				NodeList nl = docElement.getElementsByTagName("status");
				if (nl != null && nl.getLength() > 0)
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						Element urlNode = (Element) nl.item(i);
						System.out.println("urlNOde");
						Element StatusInfo = (Element) urlNode.getElementsByTagName("stat").item(0);
						// Only the text "true", in any letter case, counts as success.
						boolean stats = Boolean.valueOf(StatusInfo.getFirstChild().getNodeValue());
						// When SUBMITSTATUS was already true at creation, each <status> shows the
						// already-submitted notice whatever stat says, and nothing is stored.
						if(!submitHistory){					
							if (stats)
							{
								show("提交成功!");
								// This literal is the same key as SUBMITSTATUS.
								editor.putBoolean("submit_status", true);
								editor.commit();
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										finish();
									}
								});
							}
							else
							{
								show("提交失败请检查网络!");
							}
						}else{
							show("您已经提交过相关信息!");
						}
					}
					
				}
			}
		}
		catch (Exception e)
		{
			show("提交失败请检查网络!");
			return;
		}
		finally
		{
			if (httpConnection != null)
			{
				httpConnection.disconnect();
			}
		}
	}

	private void show(final String text)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(context, text, 500).show();
			}
		});
	}

	private void initView()
	{
		diquSpinner = (Button) findViewById(R.id.f_diqu_spinner);
		emailEdit = (EditText) findViewById(R.id.f_youxiang_edit);
		fButton = (Button) findViewById(R.id.f_button);
		diquLayout = (RelativeLayout)findViewById(R.id.f_diqu);
		xieyiText = (TextView)findViewById(R.id.f_xieyi_text);
	}

	
	private void initNeiwaiSpinner()
	{
		neiwaiAdapter = ArrayAdapter.createFromResource(context, neiwaiArray, android.R.layout.simple_spinner_item);
		neiwaiAdapter.setDropDownViewResource(spinner_dd_item);
		neiwaiSpinner.setAdapter(neiwaiAdapter);
		neiwaiSpinner.setSelection(neiwaiPosition, true);
	}

	/**
	 * Runs again on return from the region list, so the button shows the latest stored region.
	 * Index 0 shows the array's first entry.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		diquPosition = settings.getInt(DIQU, 0);
		diquSpinner.setText(getResources().getStringArray(R.array.first_use_setting_guonei)[diquPosition]);
	}

	/**
	 * A first back press finishes and opens MainActivity. Key repeats and all other keys go only
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			this.finish();
			FirstUseSetting.this.startActivity(new Intent(FirstUseSetting.this,MainActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean emailFormat(String email){
		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher mc = pattern.matcher(email);
        return mc.matches();
	}
}
