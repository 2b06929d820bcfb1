/*
 * Lets the user pick up to three daily times and stores each as an hour:minute string in the
 * private preferences file "j_file". onCreate binds the views through initValue, attaches a click
 * listener to each row layout that opens its own TimePickerDialog, and then builds the three
 * dialogs. Each dialog's listener writes its own key, plus a shared status flag, through one
 * editor. onResume reloads all three buttons from the stored strings, so the buttons show what is
 * saved each time the screen comes back.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimingActivity extends Activity{

	Context context;
	
	TextView topText;
	TextView topSummary;
	ImageView topBack;
	
	RelativeLayout timingLayout1;
	RelativeLayout timingLayout2;
	RelativeLayout timingLayout3;
	
	Button timingButton1;
	Button timingButton2;
	Button timingButton3;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	
	TimePickerDialog timePickerDialog1;
	TimePickerDialog timePickerDialog2;
	TimePickerDialog timePickerDialog3;
	
	String timing1;
	String timing2;
	String timing3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_timing);
        
        context = getApplication();
		// The key strings below must stay identical in onCreate, onResume
		// and the three listeners.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		// The calendar is read once here, so every dialog opens at the hour and minute when the
		// screen was created, not when the dialog is shown.
		GregorianCalendar calendar = new GregorianCalendar();
		// One editor is shared by all three listeners, and each listener commits right after its
		// own puts.
		editor = settings.edit();

        // This must run before onClick(), which attaches listeners to the row layouts that
        // initView looks up; in the reverse order those fields would still be null.
        initValue();
        
        // The click listeners use the dialog fields, which are only built further down. This works
        // because no click can be handled until onCreate has returned.
        onClick();

        timing1 = settings.getString("location_message_setTime1", "");
        timing2 = settings.getString("location_message_setTime2", "");
        timing3 = settings.getString("location_message_setTime3", "");
        
        // An empty result means the key was never written, so the button gets the placeholder text
        // instead of staying blank.
        if (timing1.length() == 0) {
        	timingButton1.setText("\u672a\u8bbe\u7f6e");
        }
        if (timing2.length() == 0) {
        	timingButton2.setText("\u672a\u8bbe\u7f6e");
        }
        if (timing3.length() == 0) {
        	timingButton3.setText("\u672a\u8bbe\u7f6e");
        }
        topBack = (ImageView)findViewById(R.id.new_settings_back);
        topBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // The final true selects 24-hour mode, so the listener receives hourOfDay from 0 to 23.
        timePickerDialog1 = new TimePickerDialog(TimingActivity.this, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only the minute is zero-padded. For example, 9 and 5 give "9:05" and 14 and 30
				// give "14:30"; the hour is never padded.
				String minute1 = String.valueOf(minute);
				if (minute < 10) {
					minute1 = "0" + minute;
				}
				timingButton1.setText(hourOfDay + ":" + minute1);
				editor.putString("location_message_setTime1", hourOfDay + ":" + minute1);
				// All three listeners set this same flag, so it only records that at least one
				// time has been chosen, not which one.
				editor.putBoolean("location_message_setTime_status", true);
				// commit writes synchronously, so the new value is already stored when onResume
				// next reads it.
				editor.commit();
			}
		},calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        
        // This matches the first dialog but writes the second key and updates the second button.
        timePickerDialog2 = new TimePickerDialog(TimingActivity.this, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minute1 = String.valueOf(minute);
				if (minute < 10) {
					minute1 = "0" + minute;
				}
				timingButton2.setText(hourOfDay + ":" + minute1);
				editor.putString("location_message_setTime2", hourOfDay + ":" + minute1);
				editor.putBoolean("location_message_setTime_status", true);
				editor.commit();
			}
		},calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        
		// This matches the first dialog but writes the third key and updates the third button.
		timePickerDialog3 = new TimePickerDialog(TimingActivity.this, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minute1 = String.valueOf(minute);
				if (minute < 10) {
					minute1 = "0" + minute;
				}
				timingButton3.setText(hourOfDay + ":" + minute1);
				editor.putString("location_message_setTime3", hourOfDay + ":" + minute1);
				editor.putBoolean("location_message_setTime_status", true);
				editor.commit();
			}
		},calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
	}
	
	/**
	 * This looks up every view the screen uses. The other methods assume these fields are
	 * non-null, so it must run after setContentView and before any of them.
	 */
	private void initView() {
		topText = (TextView)findViewById(R.id.new_settings_topText);
		topSummary = (TextView)findViewById(R.id.new_settings_topsummary);
		topBack = (ImageView)findViewById(R.id.new_settings_back);
		
		timingLayout1 = (RelativeLayout)findViewById(R.id.new_dingwei_timing_layout_1);
		timingLayout2 = (RelativeLayout)findViewById(R.id.new_dingwei_timing_layout_2);
		timingLayout3 = (RelativeLayout)findViewById(R.id.new_dingwei_timing_layout_3);
		
		timingButton1 = (Button)findViewById(R.id.new_dingwei_timing_button1);
		timingButton2 = (Button)findViewById(R.id.new_dingwei_timing_button2);
		timingButton3 = (Button)findViewById(R.id.new_dingwei_timing_button3);
	}
	
	private void initValue() {
		initView();
		topText.setText("\u53d1\u9001\u65f6\u95f4\u70b9\u8bbe\u7f6e");
		topSummary.setText("\u8bbe\u7f6e\u65f6\u95f4\u70b9\u81ea\u52a8\u53d1\u9001\u5b9a\u4f4d\u77ed\u4fe1");

	}
	
	/**
	 * Clicks are registered on the row layouts, not on the buttons, and row n shows dialog n.
	 */
	private void onClick() {
		timingLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerDialog1.show();
			}
		});
		timingLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerDialog2.show();
			}
		});
		timingLayout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerDialog3.show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and whenever the screen comes back to the front, re-reading all
		// three stored times; a time never saved keeps the "not set" text.
		super.onResume();
		
		// Unlike in onCreate, the default here is the placeholder itself, so no length check is
		// needed.
		String timing1 = settings.getString("location_message_setTime1", "\u672a\u8bbe\u7f6e");
		String timing2 = settings.getString("location_message_setTime2", "\u672a\u8bbe\u7f6e");
		String timing3 = settings.getString("location_message_setTime3", "\u672a\u8bbe\u7f6e");
		
		timingButton1.setText(timing1);
		timingButton2.setText(timing2);
		timingButton3.setText(timing3);
	}
}
