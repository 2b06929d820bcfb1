/*
 * Plays looping mp3 assets chosen by the stored type index and the button pressed, using the asset
 * name "c<type+1>_<order>.mp3". The index is read from "fasheng" in the "j_file" preferences on
 * each resume and shown through R.array.fasheng_type_array. A single MediaPlayer is reset before
 * each play and before opening NewSettingListViewActivity, then released in onDestroy. A help
 * banner stays hidden once FASHENG_HELP is saved.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FashengActivity extends Activity {

	/**
	 * Holds a zero-based index into fasheng_type_array; FashengTypeListener writes it.
	 */
	public static final String FASHENG_PREF = "fasheng";
	public static final int FASHENG_TYPE = 1;
	public static final String FASHENG_HELP = "fasheng_help";
	boolean fashengFirstUse;
	Context context;
	Button jiumingButton;
	Button dashiguanButton;
	Button yiyuanButton;
	Button dianhuaButton;
	Button jingchaButton;
	Button fashengTypeButton;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	LinearLayout fashengHelpLayout;

	/**
	 * Zero-based; asset numbers add one, so index 0 with the third button plays "c1_3.mp3".
	 */
	int fasheng_type;
	TextView fashengTypeText;
	AudioManager am;

	MediaPlayer mplayer;

	AssetFileDescriptor afd;

	public static final int REFRESH = 0;
	public static final int SETTING = 1;
	public static final int EXIT = 2;
	public static final int ENDS = 3;

	String dialogName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fasheng);
		context = getApplicationContext();
		initView();
		onClickListener();
		// Assigned after onClickListener() without harm, because the listeners use editor only
		// when clicked.
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		fashengFirstUse = settings.getBoolean(FASHENG_HELP, false);
		if(fashengFirstUse)
		{
			fashengHelpLayout.setVisibility(View.GONE);
		}
		// One player is reused for every sound; reset() before each play returns it to the idle
		// state that setDataSource requires.
		mplayer = new MediaPlayer();
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume so a type chosen on another screen takes effect; the value must be a
		// valid array index or the label lookup throws.
		fasheng_type = settings.getInt(FASHENG_PREF, 0);
		fashengTypeText.setText("当前语言:"+getResources().getStringArray(R.array.fasheng_type_array)[fasheng_type]);
		// Raises the music stream to its maximum on every resume, with flags 0 so no volume UI
		// appears.
		am.setStreamVolume(AudioManager.STREAM_MUSIC,am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case FASHENG_TYPE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择语言");
			FashengTypeListener fashengListener = new FashengTypeListener();
			// Preselects item 0 whatever type is currently stored.
			builder.setSingleChoiceItems(R.array.fasheng_type_array, 0, fashengListener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	private void initView(){
		jiumingButton = (Button)findViewById(R.id.fasheng_jiuming);
		dashiguanButton = (Button)findViewById(R.id.fasheng_dashiguan);
		yiyuanButton = (Button)findViewById(R.id.fasheng_yiyuan);
		dianhuaButton = (Button)findViewById(R.id.fasheng_dianhua);
		jingchaButton = (Button)findViewById(R.id.fasheng_jingcha);
		fashengTypeText = (TextView)findViewById(R.id.fasheng_type_text);
		fashengTypeButton = (Button)findViewById(R.id.fasheng_type_button);
		fashengHelpLayout = (LinearLayout)findViewById(R.id.fasheng_help_layout);
	}



	// Plays the asset "c<type>_<order>.mp3" in a loop
	private void playSourceMp3(int type,int order){
		// Any failure, such as a missing asset or a player not reset beforehand, is caught and
		// printed, and nothing plays.
		try {
			afd = FashengActivity.this.getAssets().openFd("c"+type+"_"+order+".mp3");
			mplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mplayer.prepare();
			// After reset and prepare the player is not playing, so in the callers' flow start
			// always runs.
			if(!mplayer.isPlaying())
			{
				mplayer.start();
				// Looping keeps the sound repeating until the next reset or until release in
				// onDestroy.
				mplayer.setLooping(true);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used again; this activity never recreates it.
		mplayer.release();
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case SETTING:
			// Stops any looping sound before leaving for the settings screen.
			mplayer.reset();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, NewSettingListViewActivity.class);
			bundle.putInt("type", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case EXIT:
			fashengHelpLayout.setVisibility(View.VISIBLE);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,SETTING,1,"设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0,EXIT,2,"帮助").setIcon(android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

	private void onClickListener(){
		fashengTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mplayer.reset();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context, NewSettingListViewActivity.class);
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		jiumingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset stops the current sound first, so pressing another button switches sounds
				// instead of failing in setDataSource.
				mplayer.reset();
				playSourceMp3(fasheng_type+1,1);
			}
		});
		dashiguanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mplayer.reset();
				playSourceMp3(fasheng_type+1,2);

			}
		});
		yiyuanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mplayer.reset();
				playSourceMp3(fasheng_type+1,3);

			}
		});
		dianhuaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mplayer.reset();
				playSourceMp3(fasheng_type+1,4);

			}
		});
		jingchaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mplayer.reset();
				playSourceMp3(fasheng_type+1,5);

			}
		});
		fashengHelpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editor.putBoolean(FASHENG_HELP, true);
				editor.commit();
				fashengHelpLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * which is the tapped position, saved as the new type index; the on-screen label is refreshed
	 * only on the next onResume.
	 */
	private class FashengTypeListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			fasheng_type = which;
			editor.putInt(FASHENG_PREF, fasheng_type);
			editor.commit();
			dialog.dismiss();
		}

	}
}
