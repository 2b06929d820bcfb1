/*
 * Settings screen for the location text message. It loads three scheduled times, two message
 * texts, two checkbox flags and three emergency contacts from the shared "j_file" preferences into
 * its views, and writes them back. Choosing a time or picking a contact commits that value at
 * once. The confirm button commits the texts, the flags and whatever the contact fields show, all
 * in one go. onCreate must run initView before any view is filled and wire the click listeners
 * only after the three dialogs exist, while onResume fills the contact fields a single time.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class LocationMessage extends Activity{
	/**
	 * Preference keys under which this screen stores its values; they are public so other classes
	 * can read the same entries by name.
	 */
	public static final String LOCATIONMESSAGE = "location_message";
	public static final String WEJIMESSAGE = "weiji_message";
	public static final String PINGANMESSAGE = "pingan_message";
	public static final String LOCATION_JIESUO = "location_jiesuo";
	public static final String PINGANMESSAGE_STATUS = "location_message_pingan_status";
	public static final String SETTIME1 = "location_message_setTime1";
	public static final String SETTIME2 = "location_message_setTime2";
	public static final String SETTIME3 = "location_message_setTime3";
	/**
	 * Set to true each time any of the three times is chosen; nothing in this class sets it back
	 * to false.
	 */
	public static final String SETTIME_STATE = "location_message_setTime_status";
	/**
	 * Application context, used only to build toasts.
	 */
	Context context;
	String locationMessageContent;
	String pinganMessageContent;
	EditText locationMessageEdit;
	EditText pinganEdit;
	CheckBox pinganCheck;
	CheckBox jiesuoCheck;
	/**
	 * Hold the flags as read in onCreate; saving reads the checkboxes directly, so these copies
	 * are not updated afterwards.
	 */
	boolean pinganBoolean;
	boolean jiesuoBoolean;
	Button locationMessageConfirm;
	Button setTime1;
	Button setTime2;
	Button setTime3;
	/**
	 * One editor is reused for every commit on this screen: time picks, contact picks and the
	 * confirm button.
	 */
	SharedPreferences settings;
	Editor editor;
	TimePickerDialog timePickerDialog1;
	TimePickerDialog timePickerDialog2;
	TimePickerDialog timePickerDialog3;
	Button myLocationButton;
	
	EditText Lianxiren1Edit;
	EditText Lianxiren2Edit;
	EditText Lianxiren3Edit;
	
	TextView LianxirenText1;
	TextView LianxirenText2;
	TextView LianxirenText3;
	
	Button Lianxiren1Button;
	Button Lianxiren2Button;
	Button Lianxiren3Button;
	/**
	 * False until the first onResume of this activity instance; a newly created instance starts at
	 * false and refills the contacts from preferences.
	 */
	boolean lianxirenShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise the
		// request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.location_message);
		context = this.getApplication();
		TextView topTextView = (TextView)findViewById(R.id.jijiu_topText);
		topTextView.setText("定位短信设置");
		
		// Taken once at creation; its hour and minute are the starting values of all three
		// pickers.
		GregorianCalendar calendar = new GregorianCalendar();
		
		// MainActivity opens the same file name, so both screens share one
		// store.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		
		// Runs before anything below because the view fields are null until it has looked them up.
		initView();
		String dingshi1 = "";
		String dingshi2 = "";
		String dingshi3 = "";
		
		// With no stored time, the default "" comes back and no prefix is added. A stored time
		// such as "7:05" gets the numbered label in front of it.
		if(settings.getString(SETTIME1, "") != "")
			dingshi1 = "定时①";
		if(settings.getString(SETTIME2, "") != "")
			dingshi2 = "定时②";
		if(settings.getString(SETTIME3, "") != "")
			dingshi3 = "定时③";
		
		// Unset slots show only the resource text. A stored "7:05" shows as "定时①7:05", the same
		// form that onTimeSet writes.
		setTime1.setText(dingshi1+settings.getString(SETTIME1,getString(R.string.location_message_time_set1)));
		setTime2.setText(dingshi2+settings.getString(SETTIME2,getString(R.string.location_message_time_set2)));
		setTime3.setText(dingshi3+settings.getString(SETTIME3,getString(R.string.location_message_time_set3)));
		
		
		// Resource texts serve as the defaults until the user saves their own texts.
		locationMessageContent = getString(R.string.location_message_content_text);
		pinganMessageContent = getString(R.string.setting_dingweiduanxin_pingan_edit_text);
		locationMessageEdit.setText(settings.getString(LOCATIONMESSAGE,locationMessageContent));
		pinganEdit.setText(settings.getString(PINGANMESSAGE, pinganMessageContent));
		pinganBoolean = settings.getBoolean(PINGANMESSAGE_STATUS, false);
		pinganCheck.setChecked(pinganBoolean);
		jiesuoBoolean = settings.getBoolean(LOCATION_JIESUO, false);
		jiesuoCheck.setChecked(jiesuoBoolean);
		System.out.println("pinganBoolean : " + pinganBoolean);
		
		// Pads the minute but not the hour: 7 h 5 min gives "7:05" and 14 h 30 min gives "14:30".
		// The value is committed immediately without waiting for the confirm button, and the final
		// true argument selects the 24-hour view.
		timePickerDialog1 = new TimePickerDialog(LocationMessage.this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minute1 = String.valueOf(minute);
				if(minute<10) minute1="0"+minute;
				setTime1.setText("定时①"+hourOfDay+":"+minute1);
				editor.putString(SETTIME1, hourOfDay+":"+minute1);
				editor.putBoolean(SETTIME_STATE, true);
				editor.commit();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
		
		// Same as the first dialog, but for SETTIME2 and the ② label.
		timePickerDialog2 = new TimePickerDialog(LocationMessage.this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minute1 = String.valueOf(minute);
				if(minute<10) minute1="0"+minute;
				setTime2.setText("定时②"+hourOfDay+":"+minute1);
				editor.putString(SETTIME2, hourOfDay+":"+minute1);
				editor.putBoolean(SETTIME_STATE, true);
				editor.commit();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
		// Same as the first dialog, but for SETTIME3 and the ③ label.
		timePickerDialog3 = new TimePickerDialog(LocationMessage.this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minute1 = String.valueOf(minute);
				if(minute<10) minute1="0"+minute;
				setTime3.setText("定时③"+hourOfDay+":"+minute1);
				editor.putString(SETTIME3, hourOfDay+":"+minute1);
				editor.putBoolean(SETTIME_STATE, true);
				editor.commit();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
		myLocationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LocationMessage.this, LocationActivity.class));
				
			}
		});
		timePickerDialog1.setTitle("设置时间点1");
		timePickerDialog2.setTitle("设置时间点2");
		timePickerDialog3.setTitle("设置时间点3");
		// Wired last because the time buttons show the dialogs created above.
		onClickListener();
	}

	private boolean getBoolean(boolean b) {
		return false;
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the contact fields on the first resume only, so numbers typed but not yet saved
		// survive the contact picker and the location screen; onActivityResult fills a picked
		// slot itself. The "_position" keys hold the contact name.
		if(lianxirenShown) return;
		lianxirenShown = true;
		String LianxirenName1 = settings.getString("phone_number_1_position"	,"");
		String LianxirenName2 = settings.getString("phone_number_2_position"	,"");
		String LianxirenName3 = settings.getString("phone_number_3_position"	,"");
		
		String LianxirenNumber1 = settings.getString("phone_number_1","");
		String LianxirenNumber2 = settings.getString("phone_number_2","");
		String LianxirenNumber3 = settings.getString("phone_number_3","");
		
		

		Lianxiren1Edit.setText(LianxirenNumber1);
		Lianxiren2Edit.setText(LianxirenNumber2);
		Lianxiren3Edit.setText(LianxirenNumber3);
		
		LianxirenText1.setText(LianxirenName1);
		LianxirenText2.setText(LianxirenName2);
		LianxirenText3.setText(LianxirenName3);
	}

	/**
	 * Binds every view field by id; it must run after setContentView, or every lookup returns
	 * null.
	 */
	private void initView(){
		locationMessageEdit = (EditText)findViewById(R.id.location_messgae_edittext);
		locationMessageConfirm = (Button)findViewById(R.id.location_message_confirm);
		pinganCheck = (CheckBox)findViewById(R.id.locaiton_message_pingan_message_check);
		pinganEdit = (EditText)findViewById(R.id.locaiton_message_pingan_message_edit);
		jiesuoCheck = (CheckBox)findViewById(R.id.locaiton_message_jiesuo_check);
		setTime1 = (Button)findViewById(R.id.locaiton_message_time_1);
		setTime2 = (Button)findViewById(R.id.locaiton_message_time_2);
		setTime3 = (Button)findViewById(R.id.locaiton_message_time_3);
		myLocationButton = (Button)findViewById(R.id.mylocation_button);
		//联系人编辑框
		Lianxiren1Edit = (EditText)findViewById(R.id.lianxiren_setting1_lianxiren_edit1);
		Lianxiren2Edit = (EditText)findViewById(R.id.lianxiren_setting1_lianxiren_edit2);
		Lianxiren3Edit = (EditText)findViewById(R.id.lianxiren_setting1_lianxiren_edit3);
		
		//联系人选择
		Lianxiren1Button = (Button)findViewById(R.id.lianxiren_setting1_lianxiren_button1);
		Lianxiren2Button = (Button)findViewById(R.id.lianxiren_setting1_lianxiren_button2);
		Lianxiren3Button = (Button)findViewById(R.id.lianxiren_setting1_lianxiren_button3);
		
		LianxirenText1 = (TextView)findViewById(R.id.lianxiren_setting1_lianxiren_name1);
		LianxirenText2 = (TextView)findViewById(R.id.lianxiren_setting1_lianxiren_name2);
		LianxirenText3 = (TextView)findViewById(R.id.lianxiren_setting1_lianxiren_name3);
	}
	
	public void onClickListener(){
		// Left empty on purpose, because the checkbox state is read only when the user saves.
		pinganCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		
		// Numbers come from the editable fields, so numbers typed by hand are saved too. Names
		// come from the text views filled by the picker or by onResume.
		locationMessageConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("pinganBoolean ischecked : " + pinganCheck.isChecked());
				
				editor.putString("phone_number_1", Lianxiren1Edit.getText().toString());//联系人号码1
				editor.putString("phone_number_1_position",  LianxirenText1.getText().toString());//联系人姓名1
				editor.putString("phone_number_2", Lianxiren2Edit.getText().toString());
				editor.putString("phone_number_2_position", LianxirenText2.getText().toString());
				editor.putString("phone_number_3", Lianxiren3Edit.getText().toString());
				editor.putString("phone_number_3_position", LianxirenText3.getText().toString());
				
				editor.putBoolean(LOCATION_JIESUO, jiesuoCheck.isChecked());
				editor.putBoolean(PINGANMESSAGE_STATUS, pinganCheck.isChecked());
				editor.putString(PINGANMESSAGE, pinganEdit.getText().toString());
				editor.putString(LOCATIONMESSAGE, locationMessageEdit.getText().toString());
				editor.commit();
				show("保存成功");
			}
		});
		
		setTime1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePickerDialog1.show();
			}
		});
		setTime2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePickerDialog2.show();
			}
		});
		setTime3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePickerDialog3.show();
			}
		});
		
		// The request codes 1, 2 and 3 select the contact slot in onActivityResult. Picking from
		// Contacts.CONTENT_URI returns the chosen contact's URI.
		Lianxiren1Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1  = new Intent();
				intent1.setAction(Intent.ACTION_PICK);
				intent1.setData(Contacts.CONTENT_URI);
				startActivityForResult(intent1, 1);
			}
		});
		Lianxiren2Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2  = new Intent();
				intent2.setAction(Intent.ACTION_PICK);
				intent2.setData(Contacts.CONTENT_URI);
				startActivityForResult(intent2, 2);
			}
		});
		Lianxiren3Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent3  = new Intent();
				intent3.setAction(Intent.ACTION_PICK);
				intent3.setData(Contacts.CONTENT_URI);
				startActivityForResult(intent3, 3);
			}
		});
		
	}
	
	private void show(String msg){
		Toast.makeText(context, msg, 500).show();
	}
	/**
	 * 根据Uri，获取联系人姓名，号码信息
	 * 
	 * @param uri
	 */
	private HashMap<String,String> getPhoneNumber(Uri uri) {
		// Reads the display name from the contact URI, then reads every phone row with that
		// contact id into keys "name" and "number". If a contact has several numbers, each row
		// overwrites the last, so the final row wins. If it has none, "number" is absent and get
		// returns null.
		System.out.println(uri.toString());
		HashMap<String,String> phone_number = new HashMap<String,String>();
		
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		// Takes the trailing numeric segment of the contact URI; for example, ".../contacts/42"
		// gives 42.
		long contact_id = ContentUris.parseId(uri);
		while (cursor.moveToNext()) {
			int column_index = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
			String name = cursor.getString(column_index);
			phone_number.put("name", name);
			// Builds the selection by string concatenation with the numeric id, matching every
			// phone row of that contact.
			Cursor phones = cr.query(Phone.CONTENT_URI, null, Data.CONTACT_ID + " = " + contact_id, null, null);
			while (phones.moveToNext()) {
				String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				phone_number.put("number", number);
			}
			phones.close();
		}
		cursor.close();
		return phone_number;
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		System.out.println("requestCode"+requestCode);
		System.out.println("resultCode"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves the slot unchanged. Otherwise the number and name are committed at
		// once and shown, and because lianxirenShown is already set, the following onResume does
		// not overwrite them.
		switch (requestCode) {
		case 1:
			if(data != null){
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
			if(data != null){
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
			if(data != null){
			Uri uri = data.getData();
			System.out.println("onActivityResult_uri = " + uri.toString());
			editor.putString("phone_number_3", getPhoneNumber(uri).get("number"));
			editor.putString("phone_number_3_position", getPhoneNumber(uri).get("name"));
			editor.commit();
			Lianxiren3Edit.setText(getPhoneNumber(uri).get("number"));
			LianxirenText3.setText(getPhoneNumber(uri).get("name"));
			}
			break;

		default:
			break;
		}
	}
	
	
	
}
