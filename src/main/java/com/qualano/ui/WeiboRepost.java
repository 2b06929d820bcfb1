/*
 * Reposts one status with text the user can edit. onCreate reads the "weiboId" and "weiboTitle"
 * extras and fills the edit box with the topic that getWeiboTitle takes from the title. Each tap
 * on the button starts runs on a new thread. runs loads the stored credentials, sets them on the
 * shared Weibo instance, and calls Timeline.Repost with the box's current text.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import weibo4j.Timeline;
import weibo4j.model.Status;

public class WeiboRepost extends Activity {
	
	Button repostButton;
	EditText repostEdit;
	TextView topText;
	ImageView topBack;
	Context context;
	
	String weiboId;
	String weiboTitle;
	/**
	 * Runs on a worker thread; the result is handed to hands so toasts and finish() run on the UI
	 * thread. An exception is printed and reported as a failure, and the screen stays.
	 */
	Runnable runs = new Runnable() {

		public void run() {
			try {
				// Credentials are read from the local table on each attempt, so a login made after
				// this screen opened is picked up.
				AccessHelper ahelper = new AccessHelper(context);
				ahelper.open();
				AccessInfo access = ahelper.getAccessInfo();
				ahelper.close();
				String accessToken = access.getAccessToken();
				String accessSecret = access.getAccessSecret();

				AccessToken token = new AccessToken(accessToken, accessSecret);
				Weibo weibo = Weibo.getInstance();
				weibo.setAccessToken(token);
				Timeline timeline = new Timeline();
				// The repost text is whatever the box holds when the thread runs, including the
				// user's edits to the prefilled topic.
				Status stats = timeline.Repost(weiboId, repostEdit.getText()
						.toString(), 0);
				if (stats != null) {
					hands.sendEmptyMessage(1);
				} else {
					hands.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				hands.sendEmptyMessage(0);
			}
		}

	};

	Handler hands = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				show("转发成功!");
				finish();
			} else if (msg.what == 0) {
				show("转发失败!");
			}
		}
	};

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_repost);

		context = this.getApplicationContext();
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
 
		// weiboTitle defaults to empty, so getWeiboTitle gets a non-null string when the extra is
		// missing; weiboId stays null in that case.
		weiboTitle  = "";
		if (b.containsKey("weiboId")) {
			
			weiboId = b.getString("weiboId");
		}
		if (b.containsKey("weiboTitle")) {

			weiboTitle = b.getString("weiboTitle");
		}
		
		topText = (TextView) findViewById(R.id.jijiu_topText);
		repostEdit = (EditText) findViewById(R.id.weibo_repost_edit);
		repostButton = (Button) findViewById(R.id.weibo_repost_button);
		
		topText.setText("转发微博");
		repostEdit.setText(getWeiboTitle(weiboTitle));
		repostButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts its own thread and its own repost request.
				new Thread(runs).start();
			}
		});
		
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void show(String text) {
		Toast.makeText(this, text, 500).show();
	}
	

	private static boolean valitWeiboTitle(String s) {
		boolean b = false;
			if(s.contains("#")){
				if(s.substring(s.indexOf("#")+1).contains("#")){
					b =true;
				}else{
					b= false;
				}
			}
		return b;
	}

	/** Returns the text between the first two '#' marks, or the text after a single '#'. */
	private static String getWeiboTitle(String s) {
		// Examples: "see #topic# here" gives "topic", "a#b" gives "b", "##x" gives the empty
		// string, and text without '#' comes back unchanged.
		if(s.contains("#")){
			s = s.substring(s.indexOf("#")+1);
			 
			if(s.contains("#")){
				s = s.substring(0,s.indexOf("#"));
			}
		}
		
		return s;
	}
}
