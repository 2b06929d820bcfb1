/*
 * Edits the phone number stored for one of three slots in the private preferences file "j_file",
 * under the keys phone_number_1 to phone_number_3. The slot comes from the "lianxirenType" extra.
 * onCreate loads the stored number into the text field, then wires buttons to pick a contact,
 * clear the slot, or save the typed text and close. A contact picked from the address book is
 * written to preferences at once in onActivityResult, with its display name under
 * phone_number_N_position, and the slot number serves as the request code that routes the result
 * back.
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
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class LianxirenEdit extends Activity {
	/**
	 * One preference file holds all three slots. The editor is created once and committed after
	 * each change.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	EditText phoneEdit;
	int phoneNumber;
	/**
	 * Slot number, 1 to 3. It stays 0 if the extra is absent, and 0 matches no case in any switch
	 * below, so saving, clearing and picking then change nothing.
	 */
	int lianxirenType;
	TextView topText;
	ImageView topBack;
	TextView topSummary;
	Button openButton;
	Button saveButton;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lianxiren_edit);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		initValue();
		Intent intent = getIntent();
		// This screen expects to be started with extras, such as those the rows of
		// LianxirenActivity supply.
		Bundle b = intent.getExtras();
		if (b.containsKey("lianxirenType")) {
			lianxirenType = b.getInt("lianxirenType");
			// Fills the field with the stored number, or with an empty string when the slot has
			// never been saved.
			getLianxiren(lianxirenType);
		}
		onClick();
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LianxirenEdit.this.finish();
			}
		});
	}

	// 初始化组件
	private void initView() {
		topText = (TextView) findViewById(R.id.new_settings_topText);
		topSummary = (TextView) findViewById(R.id.new_settings_topsummary);
		openButton = (Button) findViewById(R.id.new_lianxiren_open_button);
		cancelButton = (Button) findViewById(R.id.new_lianxiren_cancel_button);
		phoneEdit = (EditText) findViewById(R.id.new_lianxiren_name_edit);
		saveButton = (Button) findViewById(R.id.new_lianxiren_save_button);
	}

	// 初始化组件数据
	private void initValue() {
		initView();
		topText.setText("联系人设置");
		topSummary.setText("设置联系人电话号码");
	}

	// 设置监听器
	private void onClick() {
		openButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_PICK); // 设置Action属性
				intent2.setData(Contacts.CONTENT_URI);
				// The slot number doubles as the request code, so onActivityResult writes the
				// picked contact to the same slot.
				startActivityForResult(intent2, lianxirenType);

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the field and the stored number at once without closing. The name stored
				// under phone_number_N_position is left as it was.
				clearLianxiren(lianxirenType);
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever the field holds, including an empty string, and then closes.
				saveLianxiren(lianxirenType);
				LianxirenEdit.this.finish();
			}
		});
	}

	private void getLianxiren(int lianxirenType) {
		String LianxirenNumber1;
		String LianxirenNumber2;
		String LianxirenNumber3;
		switch (lianxirenType) {
		case 1:
			// 取得联系人电话号码1
			LianxirenNumber1 = settings.getString("phone_number_1", "");
			// 在界面中显示联系人1
			phoneEdit.setText(LianxirenNumber1);
			break;
		case 2:
			// 取得联系人电话号码2
			LianxirenNumber2 = settings.getString("phone_number_2", "");
			// 在界面中显示联系人2
			phoneEdit.setText(LianxirenNumber2);
			break;
		case 3:
			// 取得联系人电话号码3
			LianxirenNumber3 = settings.getString("phone_number_3", "");
			// 在界面中显示联系人3
			phoneEdit.setText(LianxirenNumber3);
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the current field text to the slot's key and commits, with the same effect as
	 * saveLianxiren.
	 */
	public void setLianxiren(int lianxirenType) {
		String phoneNumber = phoneEdit.getText().toString();
		switch (lianxirenType) {
		case 1:
			editor.putString("phone_number_1", phoneNumber);
			editor.commit();
			break;
		case 2:
			editor.putString("phone_number_2", phoneNumber);
			editor.commit();
			break;
		case 3:
			editor.putString("phone_number_3", phoneNumber);
			editor.commit();
			break;
		default:
			break;
		}

	}

	private void clearLianxiren(int lianxirenType) {
		switch (lianxirenType) {
		case 1:
			phoneEdit.setText("");
			editor.putString("phone_number_1", "");
			editor.commit();
			break;
		case 2:
			phoneEdit.setText("");
			editor.putString("phone_number_2", "");
			editor.commit();
			break;
		case 3:
			phoneEdit.setText("");
			editor.putString("phone_number_3", "");
			editor.commit();
			break;
		default:
			break;
		}

	}

	private void saveLianxiren(int lianxirenType) {
		switch (lianxirenType) {
		case 1:
			editor.putString("phone_number_1", phoneEdit.getText().toString());
			editor.commit();
			break;
		case 2:
			editor.putString("phone_number_2", phoneEdit.getText().toString());
			editor.commit();
			break;
		case 3:
			editor.putString("phone_number_3", phoneEdit.getText().toString());
			editor.commit();
			break;
		default:
			break;
		}
	}

	// 取得联系人电话号码
	private HashMap<String, String> getPhoneNumber(Uri uri) {
		System.out.println(uri.toString());
		// Collects the picked contact's display name under "name" and a phone number under
		// "number". The contact id is parsed from the last path segment of the picked URI. For
		// each row of the contact query, every phone row with that CONTACT_ID is read and
		// overwrites "number", so a contact with three numbers yields the last one returned. A
		// contact with no numbers leaves "number" out, and get then returns null.
		HashMap<String, String> maps = new HashMap<String, String>();
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		long contactId = ContentUris.parseId(uri);
		while (cursor.moveToNext()) {
			int nameColumnIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String phoneName = cursor.getString(nameColumnIndex); // 联系人的姓名
			maps.put("name", phoneName);
			Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
					+ " = " + contactId, null, null);
			while (phone.moveToNext()) {
				String phoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER)); // 联系人的电话号码
				maps.put("number", phoneNumber);
			}
			// The inner cursor is closed after each outer row, before the next query opens
			// another.
			phone.close();
		}
		cursor.close();
		return maps;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
        System.out.println("requestCode"+requestCode);
        System.out.println("resultCode"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is the slot number sent by openButton, and any other code is ignored.
		switch (requestCode) {
		// 通讯录类型
		case 1:
			// When the picker returns no Intent, nothing is stored and the field is left
			// unchanged.
			if (data != null) {
				Uri uri = data.getData(); // 取得通讯录中uri
				System.out.println("onActivityResult_uri = " + uri.toString());
				// getPhoneNumber runs three times here, and each run queries the contacts provider
				// again. The number and name are committed before the field is updated, so the
				// slot is saved even if the save button is never pressed.
				editor.putString("phone_number_1",
						getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_1_position",
						getPhoneNumber(uri).get("name"));
				editor.commit();
				phoneEdit.setText(getPhoneNumber(uri).get("number"));
			}
			break;
		case 2:
			if (data != null) {
				Uri uri = data.getData(); // 取得通讯录中uri
				System.out.println("onActivityResult_uri = " + uri.toString());
				// Same steps as slot 1, using the phone_number_2 keys.
				editor.putString("phone_number_2",
						getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_2_position",
						getPhoneNumber(uri).get("name"));
				editor.commit();
				phoneEdit.setText(getPhoneNumber(uri).get("number"));
			}
			break;
		case 3:
			if (data != null) {
				Uri uri = data.getData(); // 取得通讯录中uri
				System.out.println("onActivityResult_uri = " + uri.toString());
				// Same steps as slot 1, using the phone_number_3 keys.
				editor.putString("phone_number_3",
						getPhoneNumber(uri).get("number"));
				editor.putString("phone_number_3_position",
						getPhoneNumber(uri).get("name"));
				editor.commit();
				phoneEdit.setText(getPhoneNumber(uri).get("number"));
			}
			break;
		default:
			break;
		}
	}
}
