/*
 * Splash screen that chooses the next screen from flags in "j_file". A worker thread goes straight
 * to MainActivity once WELCOME is set. Otherwise it waits 3000 ms, and checkFirstUse routes to
 * MainActivity or FirstWelcome depending on "first_use_sys". The analytics agent is told of each
 * resume and pause.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎界面，线程加载
 */
public class WelcomeActivity extends Activity {
	public static final String WELCOME = "welcome_use";
	boolean welcomeUse;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	String fEmail;
	boolean firstUseSys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();
		welcomeUse = settings.getBoolean(WELCOME, false);
		// The worker thread does the waiting, so onCreate returns and the layout shows.
		// startActivity and finish are then called from that thread.
		new Thread(run).start();

	}
	Runnable run = new Runnable() {

		public void run() {
			try {
				// Later launches skip the 3000 ms delay and checkFirstUse because WELCOME is set true
				// below on every path.
				if (welcomeUse) {
					startActivity(new Intent(WelcomeActivity.this,
							MainActivity.class));
					finish();
					return;
				} else {
					Thread.sleep(3000);
				}
			} catch (InterruptedException e) {
				// An interrupt cuts the wait short, and the code falls through to checkFirstUse.
				e.printStackTrace();
			}
			checkFirstUse();

		}

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void checkFirstUse() {
		
		// An absent key reads false, so a fresh install goes to FirstWelcome. Both branches set
		// WELCOME, so the next launch goes straight to MainActivity.
		firstUseSys = settings.getBoolean("first_use_sys", false);
		if (firstUseSys) {
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			editor.putBoolean(WELCOME, true);
			editor.commit();
			finish();
		} else {
			// 欢迎界面
			startActivity(new Intent(WelcomeActivity.this, FirstWelcome.class));
			editor.putBoolean(WELCOME, true);
			editor.commit();
			finish();

		}

	}
}
