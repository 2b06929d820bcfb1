/*
 * Lists three dialable numbers for the region saved in private preferences and opens the phone
 * dialer with one of them when its row is tapped. The region index is stored under BOHAO_PREF. It
 * selects both the label from the jijiubohao_country array and a three-number array from
 * getCountryIntArray. onResume re-reads it, so a region chosen in NewSettingListViewActivity,
 * reached from the region button or the first menu item, shows when this screen returns. The help
 * panel stays hidden once tapped, through the BOHAO_FIRST flag, and the help menu item shows it
 * again.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JijiubohaoActivity extends Activity {
	
	RelativeLayout baojingdianhua, huojingdianhua, jijiudianhua;
	LinearLayout jijiuHelpLayout;
	TextView bohaoTypeText, baojingText, huojingText, jijiuText;
	Context context;
	Button bohaoTypeButton;
	SharedPreferences settings; 
	public static final int BOHAO_TYPE = 1;
	/**
	 * Keys in the j_file preferences: the selected region index and whether the help panel was
	 * dismissed.
	 */
	public static final String BOHAO_PREF = "bohao";
	public static final String BOHAO_FIRST = "bohao_first";
	SharedPreferences.Editor editor;
	boolean firstUse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jijiubohao);
		context = this.getApplicationContext();
		// initView must run before onClickListener, which uses the views; onClickListener also
		// fills the number texts while bohaoTypes is still 0, and onResume later overwrites them
		// with the stored region's numbers.
		initView();
		onClickListener();

		settings = this.getSharedPreferences("j_file", Context.MODE_PRIVATE);
		editor = settings.edit();
		
		// The flag becomes true only after the help panel is tapped, so until then the panel is
		// shown.
		firstUse = settings.getBoolean(BOHAO_FIRST, false);
		if (firstUse) {
			jijiuHelpLayout.setVisibility(View.GONE);
		}
		
		bohaoTypes = settings.getInt(BOHAO_PREF, 0);
		// The stored index must fall within the country array, or this lookup throws.
		bohaoTypeText.setText("当前位置:"+getResources().getStringArray(R.array.jijiubohao_country)[bohaoTypes]);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case BOHAO_TYPE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择国家和地区");
			BohaoTypeListener bohaoListener = new BohaoTypeListener();
			// The list opens with item 0 checked whatever region is saved; a choice goes to
			// BohaoTypeListener.
			builder.setSingleChoiceItems(R.array.jijiubohao_country, 0, bohaoListener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	private void initView() {
		baojingdianhua = (RelativeLayout)findViewById(R.id.jijiubohao_baojing);
		huojingdianhua = (RelativeLayout)findViewById(R.id.jijiubohao_huojing);
		jijiudianhua = (RelativeLayout)findViewById(R.id.jijiubohao_jijiu);
		baojingText = (TextView)findViewById(R.id.baojing_number);
		huojingText = (TextView)findViewById(R.id.huojing_number);
		jijiuText = (TextView)findViewById(R.id.jijiu_number);
		bohaoTypeText = (TextView)findViewById(R.id.bohao_type_text);
		bohaoTypeButton = (Button)findViewById(R.id.bohao_type_button);
		jijiuHelpLayout = (LinearLayout)findViewById(R.id.jijiu_help_layout);
	}

	private void onClickListener() {

		baojingdianhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row reads bohaoTypes at tap time, so it dials for the region current then;
				// indexes 0, 1 and 2 match the three number texts set below.
				callPhone(getCountryIntArray(bohaoTypes)[0]);
				}
		});

		huojingdianhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhone(getCountryIntArray(bohaoTypes)[1]);
				}
		});
		
		jijiudianhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhone(getCountryIntArray(bohaoTypes)[2]);
				}
		});
		
		jijiuHelpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is saved before the panel hides.
				editor.putBoolean(BOHAO_FIRST, true);
				editor.commit();
				jijiuHelpLayout.setVisibility(View.GONE);
			}
		});
		
		baojingText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[0]));
		huojingText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[1]));
		jijiuText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[2]));
		
		bohaoTypeButton.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				//选择地区启动新Activity
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Type 3 is passed to the region list; the choice is read back from preferences in
				// onResume, not from an activity result.
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 3);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	// 拨打电话
	private void callPhone(Integer phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in, e.g. tel:110 for region 0,
		// so the user still places the call and no call permission is needed.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);

	}
	//各国家和地区的报警、火警、急救电话
	int [] countryNumbers1 = {110, 119, 120};
	int [] countryNumbers2 = {999, 999, 999};
	int [] countryNumbers3 = {999, 999, 999};
	int [] countryNumbers4 = {110, 119, 119};
	int [] countryNumbers5 = {911, 911, 911};
	int [] countryNumbers6 = {112, 112, 112};
	int [] countryNumbers7 = {110, 119, 119};
	int [] countryNumbers8 = {911, 911, 911};
	int [] countryNumbers9 = {999, 999, 999};
	int [] countryNumbers10 = {112, 119, 119};
	int [] countryNumbers11 = {101, 107, 100};
	int [] countryNumbers12 = {190, 193, 192};
	int [] countryNumbers13 = {191, 199, 1669};
	int [] countryNumbers14 = {111, 111, 111};
	int [] countryNumbers15 = {100, 101, 102};
	int [] countryNumbers16 = {102, 101, 103};
	int [] countryNumbers17 = {999, 995, 995};
	int [] countryNumbers18 = {113, 114, 115};
	int [] countryNumbers19 = {54, 54, 53};
	int [] countryNumbers20 = {122, 180, 123};
	int [] countryNumbers21 = {10111, 10111, 10177};
	
	int phoneNumber [] = {110, 119, 120};
	
	//选择地区对话框
	private class BohaoTypeListener implements  DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Saves the chosen position as the region index; the label and number texts are
			// refreshed only in onResume, not here.
			bohaoTypes = which;
			System.out.println("bohaoTypes:"+bohaoTypes);
			editor.putInt(BOHAO_PREF, bohaoTypes);
			editor.commit();
			dialog.dismiss();//用户选完后隐藏对话框
		}
		
	}
		int bohaoTypes; 
		
		/**
		 * Maps a region index 0 to 20 to its three-number array, e.g. 3 gives countryNumbers4 =
		 * {110, 119, 119}; any other index returns an empty array, on which the callers' [0]
		 * lookups throw.
		 */
		private int [] getCountryIntArray(int type){
			int temp [] = new int[0];
			switch (type) {
			case 0:
				temp = countryNumbers1;
				break;
			case 1:
				temp = countryNumbers2;
				break;
			case 2:
				temp = countryNumbers3;
				break;
			case 3:
				temp = countryNumbers4;
				break;
			case 4:
				temp = countryNumbers5;
				break;
			case 5:
				temp = countryNumbers6;
				break;
			case 6:
				temp = countryNumbers7;
				break;
			case 7:
				temp = countryNumbers8;
				break;
			case 8:
				temp = countryNumbers9;
				break;
			case 9:
				temp = countryNumbers10;
				break;
			case 10:
				temp = countryNumbers11;
				break;
			case 11:
				temp = countryNumbers12;
				break;
			case 12:
				temp = countryNumbers13;
				break;
			case 13:
				temp = countryNumbers14;
				break;
			case 14:
				temp = countryNumbers15;
				break;
			case 15:
				temp = countryNumbers16;
				break;
			case 16:
				temp = countryNumbers17;
				break;
			case 17:
				temp = countryNumbers18;
				break;
			case 18:
				temp = countryNumbers19;
				break;
			case 19:
				temp = countryNumbers20;
				break;
			case 20:
				temp = countryNumbers21;
				break;
			}
			return temp;
		}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, NewSettingListViewActivity.class);
			bundle.putInt("type", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1:
			jijiuHelpLayout.setVisibility(View.VISIBLE);
			break;
		}
		// Both items are handled above, and the superclass result is returned for either.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 1, "地区设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, 1, 2, "帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on returning from the region list, so the label and all
		// three numbers reflect the latest saved index.
		bohaoTypes = settings.getInt(BOHAO_PREF, 0);
		bohaoTypeText.setText("当前位置:"+getResources().getStringArray(R.array.jijiubohao_country)[bohaoTypes]);

		baojingText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[0]));
		huojingText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[1]));
		jijiuText.setText(String.valueOf(getCountryIntArray(bohaoTypes)[2]));

	}
}
