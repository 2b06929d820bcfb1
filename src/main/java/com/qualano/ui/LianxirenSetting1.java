/*
 * Lets the user set three emergency contacts, either through the system contact picker or by
 * typing numbers into edit boxes. Each slot's pick button starts the picker with request code 1, 2
 * or 3, and onActivityResult uses that code to store the picked number and name in that slot. The
 * submit button saves only the typed numbers. onResume reloads every box and label from the
 * preferences, so what is shown follows what was last committed.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Screen for setting three emergency contacts through the system contact picker or by typing
 * numbers. It uses the same "j_file" number keys as LianxirenSetting, and stores names as strings
 * under the "_position" keys.
 */
public class LianxirenSetting1 extends Activity {
	EditText Lianxiren1Edit;
	EditText Lianxiren2Edit;
	EditText Lianxiren3Edit;
	Button Lianxiren1Button;
	Button Lianxiren2Button;
	Button Lianxiren3Button;
	TextView LianxirenText1;
	TextView LianxirenText2;
	TextView LianxirenText3;
	Button LianxirenSubmit;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	TextView topText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lianxiren_setting1);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		initView();
		onClickListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "_position" keys hold the contact names here
		String LianxirenName1=settings.getString("phone_number_1_position", "");
		String LianxirenName2=settings.getString("phone_number_2_position", "");
		String LianxirenName3=settings.getString("phone_number_3_position", "");
		String LianxirenNumber1=settings.getString("phone_number_1", "");
		String LianxirenNumber2=settings.getString("phone_number_2", "");
		String LianxirenNumber3=settings.getString("phone_number_3", "");
		Lianxiren1Edit.setText(LianxirenNumber1);
		Lianxiren2Edit.setText(LianxirenNumber2);
		Lianxiren3Edit.setText(LianxirenNumber3);
		// Slots with no stored name show only their label prefix, since the default is an empty
		// string.
		LianxirenText1.setText("联系人1:"+LianxirenName1);
		LianxirenText2.setText("联系人2:"+LianxirenName2);
		LianxirenText3.setText("联系人3:"+LianxirenName3);
	}

	private void initView() {
		Lianxiren1Edit = (EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit1);
		Lianxiren2Edit=(EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit2);
		Lianxiren3Edit=(EditText) findViewById(R.id.lianxiren_setting1_lianxiren_edit3);
		Lianxiren1Button=(Button) findViewById(R.id.lianxiren_setting1_lianxiren_button1);
		Lianxiren2Button=(Button) findViewById(R.id.lianxiren_setting1_lianxiren_button2);
		Lianxiren3Button=(Button) findViewById(R.id.lianxiren_setting1_lianxiren_button3);
		LianxirenText1=(TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name1);
		LianxirenText2=(TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name2);
		LianxirenText3=(TextView) findViewById(R.id.lianxiren_setting1_lianxiren_name3);
		LianxirenSubmit=(Button) findViewById(R.id.lianxiren_setting1_submit);
	}

	private void onClickListener() {
		Lianxiren1Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_PICK);
				intent1.setData(ContactsContract.Contacts.CONTENT_URI);
				// The request code marks the slot, 1 to 3, that onActivityResult writes to.
				startActivityForResult(intent1, 1);
			}
		});
		Lianxiren2Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_PICK);
				intent2.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent2, 2);
			}
		});
		Lianxiren3Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent();
				intent3.setAction(Intent.ACTION_PICK);
				intent3.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent3, 3);
			}
		});
		// Saves the edit boxes as they stand, so typed numbers replace picked ones. The names stay
		// as the picker stored them.
		LianxirenSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Overwrites all three numbers, so a slot left empty is saved as an empty string.
				editor.putString("phone_number_1", Lianxiren1Edit.getText().toString());
				editor.putString("phone_number_2", Lianxiren2Edit.getText().toString());
				editor.putString("phone_number_3", Lianxiren3Edit.getText().toString());
				editor.commit();
				show("保存成功");
				
			}
		});
	}

	private void show(String str) {
		Toast.makeText(this, str, 500).show();
	}

	/**
	 * Returns the picked contact's display name under "name" and a phone number under "number".
	 * When the contact has several numbers, the last one read is kept. A contact with no numbers
	 * has no "number" key, and the map is empty if the query returns no rows.
	 */
	private HashMap<String, String> getPhoneNumber(Uri uri) {
		System.out.println(uri.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		String phoneName = "";
		String phoneNumber="";
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		// Takes the trailing id from the picked URI. For example, a URI ending in /contacts/42
		// gives 42, which selects that contact's phone rows.
		long contactId = ContentUris.parseId(uri);
		while (cursor.moveToNext()) {
			int nameColumnIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			phoneName = cursor.getString(nameColumnIndex);
			map.put("name", phoneName);
			// Each number of the contact overwrites "number" in the loop below.
			Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
					+ " = " + contactId, null, null);
			while (phone.moveToNext()) {
				phoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				map.put("number", phoneNumber);
			}
			phone.close();
		}
		cursor.close();
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		System.out.println("requestCode" + requestCode);
		System.out.println("resultCode" + resultCode);
		// Switches on the request code set by the button that started the picker. Any other code
		// is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A null intent leaves the slot as it was.
			if (data != null) {
				Uri uri = data.getData();
				System.out.println("onActivityResult_uri = " + uri.toString());
				// Each getPhoneNumber call queries the provider again, so this case runs the
				// lookup four times for one URI.
				editor.putString("phone_number_1", getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_1_position", getPhoneNumber(uri).get("name"));
				editor.commit();
				Lianxiren1Edit.setText(getPhoneNumber(uri).get("number"));
				// The label is given the bare name here, while onResume adds the "联系人1:" prefix.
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
		default:
			break;
		}

	}
}
