/*
 * Lets the user pick up to three emergency contacts from spinners filled with the device's
 * contacts. A background thread reads every contact into a list whose position 0 is a blank entry,
 * and builds three adapters of names from that list. A Handler then runs the rest on the UI
 * thread: it swaps the progress bar for the form, attaches the adapters and restores the saved
 * positions. Each spinner's listener maps its position straight into the shared list, stores that
 * contact's number and index, and turns down a number already held by another slot.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for choosing up to three emergency contacts from spinners. Each slot stores its number
 * under "phone_number_N" and its list index under "phone_number_N_index" in the "j_file"
 * preferences; the other contact screens keep names under "phone_number_N_position".
 */
public class LianxirenSetting extends Activity {
	/**
	 * Written by the background thread and read by every listener; index i lines up with spinner
	 * position i.
	 */
	static ArrayList<HashMap<String, String>> phoneAL;
	/**
	 * Each listToArray call replaces this with a new array, so the three adapters get separate
	 * arrays and this field holds only the last one.
	 */
	String[] phoneArray;
	/**
	 * Scratch values that getContactList overwrites for each contact or number it reads.
	 */
	String phoneNumber;
	String phoneNumber1;
	String phoneNumber2;
	String phoneNumber3;
	String contactName;
	int spinnerLayout;
	int spinnerDropLayout;
	Spinner lianxirenSpinner1;
	Spinner lianxirenSpinner2;
	Spinner lianxirenSpinner3;
	/**
	 * Saved indices loaded in initViewValue and applied by setSelections.
	 */
	int lianxirenPosition1;
	int lianxirenPosition2;
	int lianxirenPosition3;
	ArrayAdapter<CharSequence> lianxiren1Adapter;
	ArrayAdapter<CharSequence> lianxiren2Adapter;
	ArrayAdapter<CharSequence> lianxiren3Adapter;
	RelativeLayout lianxirenLayout;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	ProgressBar pb;
	Context context;

	/**
	 * Created while the Activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. Only the loader's message 1 arrives here, after the adapters are built.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				
				pb.setVisibility(View.GONE);
				lianxirenLayout.setVisibility(View.VISIBLE);
				initViewValue();
			}
		}
	};

	/**
	 * Does the contact queries off the UI thread. sendEmptyMessage comes last because
	 * initViewValue needs all three adapters already built.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			// getContactList also sets context, which the adapters below and show need.
			phoneAL = getContactList();
			lianxiren1Adapter = new ArrayAdapter<CharSequence>(context,
					spinnerLayout, listToArray());
			lianxiren2Adapter = new ArrayAdapter<CharSequence>(context,
					spinnerLayout, listToArray());
			lianxiren3Adapter = new ArrayAdapter<CharSequence>(context,
					spinnerLayout, listToArray());
			hand.sendEmptyMessage(1);
		}
	};
	TextView topText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lianxiren_setting);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		topText = (TextView) findViewById(R.id.jijiu_topText);
		topText.setText("联系人设置");
		initView();
		// Must start after initView, because run reads spinnerLayout, which initView sets.
		new Thread(run).start();
		lianxirenSpinner1
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// A real contact is saved only if its number differs from the numbers
						// stored in the other two slots. For example, if slot 2 holds "555",
						// choosing a contact with "555" here shows the duplicate toast and leaves
						// slot 1 unchanged.
						if (position > 0) {
							if (!settings.getString("phone_number_2", "")
									.equals(phoneAL.get(position).get("phoneNumber"))
									&& !settings.getString("phone_number_3", "")
									.equals(phoneAL.get(position).get("phoneNumber"))) {
								editor.putString("phone_number_1",
										phoneAL.get(position).get("phoneNumber"));
								editor.putInt("phone_number_1_index", position);
								editor.commit();
								show(settings.getString("phone_number_1", ""));
							} else {
								show("电话号码重复");
							}
						} else {
							editor.putString("phone_number_1",
									phoneAL.get(position).get("phoneNumber"));
							editor.putInt("phone_number_1_index", position);
							editor.commit();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		lianxirenSpinner2
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Same rule as spinner 1, checked against slots 1 and 3.
						if (position > 0) {
							if (!settings.getString("phone_number_1", "")
									.equals(phoneAL.get(position).get("phoneNumber"))
									&& !settings.getString("phone_number_3", "")
									.equals(phoneAL.get(position).get("phoneNumber"))) {
								editor.putString("phone_number_2",
										phoneAL.get(position).get("phoneNumber"));
								editor.putInt("phone_number_2_index", position);
								editor.commit();
								show(settings.getString("phone_number_2", ""));
							} else {
								show("电话号码重复");
							}
						} else {
							editor.putString("phone_number_2",
									phoneAL.get(position).get("phoneNumber"));
							editor.putInt("phone_number_2_index", position);
							editor.commit();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		lianxirenSpinner3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Same rule as spinner 1, checked against slots 1 and 2.
						if (position > 0) {
							if (!settings.getString("phone_number_1", "")
									.equals(phoneAL.get(position).get("phoneNumber"))
									&& !settings.getString("phone_number_2", "")
									.equals(phoneAL.get(position).get("phoneNumber"))) {
								editor.putString("phone_number_3",
										phoneAL.get(position).get("phoneNumber"));
								editor.putInt("phone_number_3_index", position);
								editor.commit();
								show(settings.getString("phone_number_3", ""));
							} else {
								show("电话号码重复");
							}
						} else {
							editor.putString("phone_number_3",
									phoneAL.get(position).get("phoneNumber"));
							editor.putInt("phone_number_3_index", position);
							editor.commit();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * Builds the names in list order, so spinner position i shows phoneAL entry i. The listeners
	 * depend on this when they index phoneAL by position.
	 */
	private String[] listToArray() {
		phoneArray = new String[phoneAL.size()];
		for (int i = 0; i < phoneAL.size(); i++) {
			phoneArray[i] = phoneAL.get(i).get("name");
		}
		return phoneArray;
	}

	private void initView() {
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		lianxirenLayout = (RelativeLayout) findViewById(R.id.setting_lianxiren_layout);
		lianxirenSpinner1 = (Spinner) findViewById(R.id.setting_lianxiren_model_spinner_1);
		lianxirenSpinner2 = (Spinner) findViewById(R.id.setting_lianxiren_model_spinner_2);
		lianxirenSpinner3 = (Spinner) findViewById(R.id.setting_lianxiren_model_spinner_3);

		spinnerLayout = android.R.layout.simple_spinner_item;
		spinnerDropLayout = android.R.layout.simple_spinner_dropdown_item;
	}

	private void show(String str) {
		// Uses the application context that getContactList stores.
		Toast.makeText(context, str, 500).show();
	}

	private void initViewValue() {
		lianxiren1Adapter.setDropDownViewResource(spinnerDropLayout);
		lianxirenSpinner1.setAdapter(lianxiren1Adapter);
		// The default of 0 selects the blank entry. A stored index names the same contact only
		// while the contact list keeps the same order.
		lianxirenPosition1 = settings.getInt("phone_number_1_index", 0);

		lianxiren2Adapter.setDropDownViewResource(spinnerDropLayout);
		lianxirenSpinner2.setAdapter(lianxiren2Adapter);
		lianxirenPosition2 = settings.getInt("phone_number_2_index", 0);

		lianxiren3Adapter.setDropDownViewResource(spinnerDropLayout);
		lianxirenSpinner3.setAdapter(lianxiren3Adapter);
		lianxirenPosition3 = settings.getInt("phone_number_3_index", 0);
		// With animate set to true, these selections go through onItemSelected, so restored
		// non-blank slots are written again and their numbers shown.
		setSelections();
	}

	private void setSelections() {
		lianxirenSpinner1.setSelection(lianxirenPosition1, true);
		lianxirenSpinner2.setSelection(lianxirenPosition2, true);
		lianxirenSpinner3.setSelection(lianxirenPosition3, true);
	}

	private ArrayList<HashMap<String, String>> getContactList() {
		ArrayList<HashMap<String, String>> listPhone = new ArrayList<HashMap<String, String>>();
		// Position 0 is the "no contact" entry with an empty number
		HashMap<String, String> hashMaps = new HashMap<String, String>();
		hashMaps.put("name", "无联系人");
		hashMaps.put("phoneNumber", "");
		listPhone.add(hashMaps);
		// Set here, on the loader thread, before run builds the adapters that use it.
		context = getApplicationContext();
		ContentResolver cr = getContentResolver();
		// One row per contact. Each contact's phones are then queried by its _ID.
		Cursor cursor = cr.query(Contacts.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> phoneMap = new HashMap<String, String>();
			int nameColumnIndex = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String name = cursor.getString(nameColumnIndex);
			contactName = name;
			phoneMap.put("name", contactName);
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
					+ " = " + contactId, null, null);
			// Every number of the contact overwrites the last, so only the final row's number is
			// kept. A contact with no numbers gets no "phoneNumber" key.
			while (phone.moveToNext()) {
				String strPhoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				phoneNumber = strPhoneNumber;
				phoneMap.put("phoneNumber", phoneNumber);
			}
			phone.close();

			listPhone.add(phoneMap);
		}
		cursor.close();

		return listPhone;
	}
}
