/*
 * Screen for editing emergency-mode settings kept in the "j_file" SharedPreferences: five
 * checkboxes, two spinners and three emergency contacts, each a number plus a shown name. onCreate
 * loads the stored flags, then initView binds the widgets, setViewValue fills them and onListener
 * wires the handlers, in that order. A spinner choice is written as soon as it is selected, and a
 * picked contact is written in onActivityResult. The checkboxes and contact fields are written by
 * the submit button, and the checkboxes are written again in onDestroy. Contacts are chosen
 * through the system contact picker and resolved to a name and a number by getPhoneNumber.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.service.UrgencyService;

import java.util.HashMap;

/**
 * 紧急模式设置类
 */
public class WeijiModel extends Activity {

	/**
	 * Keys in "j_file". JIANGE and AUTOCALLTIME hold the int parsed from the matching value array,
	 * while JIANGE_POSITION and AUTOCALLTIMEPOSTION hold the spinner index used to restore the
	 * selection.
	 */
	public final static String JINGYIN = "weiji_jingyin";
	public final static String ZHENDONG = "weiji_zhendong";
	public final static String JIETING = "weiji_jieting";
	public final static String AUTOCALLTIME = "weiji_autocall_time";
	public final static String JIESUO = "weiji_jiesuo";
	public final static String JIANGE = "weiji_jiange";
	public final static String JIANGE_POSITION = "weiji_jiange_position";
	public final static String AUTOCALLTIMEPOSTION = "eiji_autocall_time_position";
	public final static String PINGANCHECK = "weiji_pingan_check";

	CheckBox jingyinCheck, zhendongCheck, jietingCheck, jiesuoCheck, pinganCheck;
	/**
	 * Snapshot of the stored checkbox flags, taken in onCreate. Nothing in this class updates them
	 * when a box changes, so onDestroy's service check sees the values as they were when the
	 * screen opened.
	 */
	boolean jingyinBoolean, zhendongBoolean, jietingBoolean, jiesuoBoolean, pinganBoolean;

	Spinner autoCallSpinner, jiangeSpinner;
	ArrayAdapter<CharSequence> autoCallAdapter;
	ArrayAdapter<CharSequence> jiangeAdapter;
	/**
	 * Static fields, shared by every instance and 0 in a new process. setViewValue sets them from
	 * the stored positions before restoring the spinners.
	 */
	public static int autoCallPosition;
	public static int jiangePosition;
	EditText Lianxiren1Edit, Lianxiren2Edit, Lianxiren3Edit;
	Button Lianxiren1Button, Lianxiren2Button, Lianxiren3Button, LianxirenSubmit;
	TextView LianxirenText1, LianxirenText2, LianxirenText3;
	/**
	 * False in each new instance, so a recreated activity reloads the contacts from prefs once.
	 */
	boolean lianxirenShown;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiji_model);
		// Same file name that WelcomeActivity uses. The editor is kept for the life of the
		// activity, and each commit writes synchronously.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		TextView jijiuText = (TextView) findViewById(R.id.jijiu_topText);
		jijiuText.setText("危急模式设置");

		jingyinBoolean = settings.getBoolean(JINGYIN, false);
		zhendongBoolean = settings.getBoolean(ZHENDONG, false);
		jietingBoolean = settings.getBoolean(JIETING, false);
		jiesuoBoolean = settings.getBoolean(JIESUO, false);
		pinganBoolean = settings.getBoolean(PINGANCHECK, false);
		// Application context, used only to build the spinner adapters.
		context = getApplication();

		// initView must come first because the other two dereference the widget fields. The
		// checkboxes are restored before onListener attaches handlers, so a stored true in
		// jiesuoCheck does not open the password dialog on entry.
		initView();
		setViewValue();
		onListener();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Starts UrgencyService with an explicit intent naming that class.
	 */
	@SuppressWarnings("unused")
	private void startOnService() {
		Intent intent = new Intent(this, UrgencyService.class);
		startService(intent);

	}

	@Override
	protected void onResume() {
		// This runs after onActivityResult and after returning from JiesuoEdit. It loads the three
		// contacts from prefs on the first resume only, so numbers typed but not submitted stay;
		// onActivityResult fills a picked slot itself. The "_position" keys hold the contact name
		// shown in LianxirenTextN.
		super.onResume();
		if (lianxirenShown) {
			return;
		}
		lianxirenShown = true;
		String LianxirenName1 = settings.getString("phone_number_1_position", "");
		String LianxirenName2 = settings.getString("phone_number_2_position", "");
		String LianxirenName3 = settings.getString("phone_number_3_position", "");

		String LianxirenNumber1 = settings.getString("phone_number_1", "");
		String LianxirenNumber2 = settings.getString("phone_number_2", "");
		String LianxirenNumber3 = settings.getString("phone_number_3", "");
		Lianxiren1Edit.setText(LianxirenNumber1);
		Lianxiren2Edit.setText(LianxirenNumber2);
		Lianxiren3Edit.setText(LianxirenNumber3);
		LianxirenText1.setText(LianxirenName1);
		LianxirenText2.setText(LianxirenName2);
		LianxirenText3.setText(LianxirenName3);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		jingyinCheck = (CheckBox) findViewById(R.id.weiji_model_jingyin);
		zhendongCheck = (CheckBox) findViewById(R.id.weiji_model_zhendong);
		jietingCheck = (CheckBox) findViewById(R.id.weiji_model_jieting);
		jiesuoCheck = (CheckBox) findViewById(R.id.weiji_model_jiesuo_checkbox);

		autoCallSpinner = (Spinner) findViewById(R.id.auto_call_spinner);
		jiangeSpinner = (Spinner) findViewById(R.id.weiji_jiange_time);
		pinganCheck = (CheckBox) findViewById(R.id.weiji_pingan_message_check);

		Lianxiren1Edit = (EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit1);
		Lianxiren2Edit = (EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit2);
		Lianxiren3Edit = (EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit3);
		Lianxiren1Button = (Button) findViewById(R.id.lianxiren_setting1_lianxiren_button1);
		Lianxiren2Button = (Button) findViewById(R.id.lianxiren_setting1_lianxiren_button2);
		Lianxiren3Button = (Button) findViewById(R.id.lianxiren_setting1_lianxiren_button3);
		LianxirenText1 = (TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name1);
		LianxirenText2 = (TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name2);
		LianxirenText3 = (TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name3);

		LianxirenSubmit = (Button) findViewById(R.id.lianxiren_setting1_submit);

	}

	private void onListener() {
		jietingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		// The entry at the same index of weiji_jiange_value is parsed to int and stored along with
		// the index. The name and value arrays must therefore list their entries in the same
		// order. A non-numeric value entry throws NumberFormatException here.
		jiangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				jiangePosition = position;

				editor.putInt(JIANGE, Integer.valueOf(getResources().getStringArray(R.array.weiji_jiange_value)[position]));
				editor.putInt(JIANGE_POSITION, position);

				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		autoCallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 stores nothing, so the earlier AUTOCALLTIME and its index stay. For
				// example, with 3 stored, picking entry 0 leaves 3 in prefs, and setViewValue
				// restores entry 3 next time. Any other index maps into auto_call_value the same
				// way the interval spinner maps into its array.
				if (position != 0) {
					autoCallPosition = position;
					System.out.println("autoCallPosition = " + autoCallPosition);

					editor.putInt(AUTOCALLTIME, Integer.valueOf(getResources().getStringArray(R.array.auto_call_value)[position]));
					System.out.println("等待时间:" + Integer.valueOf(getResources().getStringArray(R.array.auto_call_value)[position]));
					editor.putInt(AUTOCALLTIMEPOSTION, position);

					editor.commit();
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		jiesuoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking does nothing here, and a stored password is kept. Only a check made
				// while "jiesuo_pass" is empty or absent opens the dialog.
				if (isChecked) {
					String jiesuoPass = settings.getString("jiesuo_pass", "");
					int passLength = jiesuoPass.length();

					// no unlock password stored yet: offer to set one
					if (passLength == 0) {
						jiesuoSettingDialog();
					}
				}
			}
		});

		// Each of the three buttons opens the contact picker with request code 1, 2 or 3, which
		// onActivityResult uses to choose the slot to fill.
		Lianxiren1Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent openCameraIntent1 = new Intent();
				openCameraIntent1.setAction(Intent.ACTION_PICK);
				openCameraIntent1.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(openCameraIntent1, 1);
			}
		});
		Lianxiren2Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent openCameraIntent2 = new Intent();
				openCameraIntent2.setAction(Intent.ACTION_PICK);
				openCameraIntent2.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(openCameraIntent2, 2);

			}
		});
		Lianxiren3Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent openCameraIntent3 = new Intent();
				openCameraIntent3.setAction(Intent.ACTION_PICK);
				openCameraIntent3.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(openCameraIntent3, 3);
			}
		});
		// Spinner values are not written here because their listeners have already saved them.
		// Each slot's name is taken from its TextView and saved under the "_position" key beside
		// the number.
		LianxirenSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				editor.putBoolean(JINGYIN, jingyinCheck.isChecked());
				editor.putBoolean(ZHENDONG, zhendongCheck.isChecked());
				editor.putBoolean(JIETING, jietingCheck.isChecked());
				editor.putBoolean(JIESUO, jiesuoCheck.isChecked());
				editor.putBoolean(PINGANCHECK, pinganCheck.isChecked());

				editor.putString("phone_number_1", Lianxiren1Edit.getText().toString());
				editor.putString("phone_number_1_position", LianxirenText1.getText().toString());
				editor.putString("phone_number_2", Lianxiren2Edit.getText().toString());
				editor.putString("phone_number_2_position", LianxirenText2.getText().toString());
				editor.putString("phone_number_3", Lianxiren3Edit.getText().toString());
				editor.putString("phone_number_3_position", LianxirenText3.getText().toString());
				editor.commit();
				show("保存成功");

			}
		});
	}

	private void show(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取联系人手机号
	 */
	private HashMap<String, String> getPhoneNumber(Uri uri) {
		// Reads the display name from the picked contact's row, then queries the phone table by
		// the contact id parsed from the URI's last segment. Each phone row overwrites "number",
		// so the last row returned wins. For example, if the rows come back as mobile then home,
		// the home number is kept. With no phone rows the map has no "number", and get returns
		// null.
		System.out.println(uri.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(uri, null, null, null, null);
		long id = ContentUris.parseId(uri);
		String contactId = String.valueOf(id);
		while (c.moveToNext()) {
			int textFieldIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String name = c.getString(textFieldIndex);
			map.put("name", name);
			String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);
			while (phone.moveToNext()) {
				// "data1" is the column behind Phone.NUMBER.
				String number = phone.getString(phone.getColumnIndex("data1"));
				map.put("number", number);
			}
			phone.close();
		}
		c.close();
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		System.out.println("requestCode" + requestCode);
		System.out.println("resultCode" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1 to 3 come from the picker buttons. Data is null when the picker is left without
		// a choice, and the slot then keeps its old values. A pick is committed at once, before
		// any submit, and each getPhoneNumber call runs the queries again. If the contact has no
		// number, putString with null removes "phone_number_N" from prefs.
		switch (requestCode) {
		case 1:
			if (data != null) {

				Uri uri = data.getData();
				System.out.println("onActivityResult_uri = " + uri.toString());
				editor.putString("phone_number_1", getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_1_position", getPhoneNumber(uri).get("name"));
				editor.commit();
				Lianxiren1Edit.setText(getPhoneNumber(uri).get("number"));
				LianxirenText1.setText(getPhoneNumber(uri).get("name"));
			}
			break;
		case 2:
			if (data != null) {

				Uri uri = data.getData();
				System.out.println("onActivityResult_uri = " + uri.toString());
				editor.putString("phone_number_2", getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_2_position", getPhoneNumber(uri).get("name"));
				editor.commit();
				Lianxiren2Edit.setText(getPhoneNumber(uri).get("number"));
				LianxirenText2.setText(getPhoneNumber(uri).get("name"));
			}
			break;
		case 3:
			if (data != null) {

				Uri uri = data.getData();
				System.out.println("onActivityResult_uri = " + uri.toString());
				editor.putString("phone_number_3", getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_3_position", getPhoneNumber(uri).get("name"));
				editor.commit();
				Lianxiren3Edit.setText(getPhoneNumber(uri).get("number"));
				LianxirenText3.setText(getPhoneNumber(uri).get("name"));
			}
			break;

		}
	}

	/**
	 * Cancel unchecks jiesuoCheck. That fires its listener with false, so no second dialog opens.
	 * "设置" leaves the box checked and opens JiesuoEdit.
	 */
	private void jiesuoSettingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(WeijiModel.this);
		builder.setTitle("设置解锁密码");
		builder.setMessage("点击设置进行设置");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(WeijiModel.this, JiesuoEdit.class));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				jiesuoCheck.setChecked(false);
			}
		});
		AlertDialog jiesuoDialog = builder.create();
		jiesuoDialog.show();
	}

	private void setViewValue() {
		jingyinCheck.setChecked(jingyinBoolean);
		zhendongCheck.setChecked(zhendongBoolean);
		jietingCheck.setChecked(jietingBoolean);
		jiesuoCheck.setChecked(jiesuoBoolean);
		pinganCheck.setChecked(pinganBoolean);
		// The adapters show the *_name arrays, and the listeners read the parallel *_value arrays
		// by the same index.
		autoCallAdapter = ArrayAdapter.createFromResource(context, R.array.auto_call_name, android.R.layout.simple_spinner_item);
		jiangeAdapter = ArrayAdapter.createFromResource(context, R.array.weiji_jiange_name, android.R.layout.simple_spinner_item);
		autoCallAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jiangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		jiangeSpinner.setAdapter(jiangeAdapter);
		autoCallSpinner.setAdapter(autoCallAdapter);
		autoCallPosition = settings.getInt(AUTOCALLTIMEPOSTION, 0);
		jiangePosition = settings.getInt(JIANGE_POSITION, 0);
		// The indices read from prefs must fall within the array length. Both default to 0, the
		// first entry.
		autoCallSpinner.setSelection(autoCallPosition);
		jiangeSpinner.setSelection(jiangePosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and saves the checkbox states again, so a change made without
		// pressing submit survives. Contact fields are not saved here.
		editor.putBoolean(JINGYIN, jingyinCheck.isChecked());
		editor.putBoolean(ZHENDONG, zhendongCheck.isChecked());
		editor.putBoolean(JIETING, jietingCheck.isChecked());
		editor.putBoolean(JIESUO, jiesuoCheck.isChecked());
		editor.putBoolean(PINGANCHECK, pinganCheck.isChecked());
		editor.commit();
		// Tests the flags read in onCreate. If the screen opened with jingyinBoolean false,
		// zhendongBoolean false and jietingBoolean true, closing it stops UrgencyService whatever
		// the boxes show now.
		if (!jingyinBoolean && !zhendongBoolean && jietingBoolean) {
			Intent intent = new Intent(this, UrgencyService.class);
			stopService(intent);
		}
	}
}
