/*
 * Shows five intro pages in a ViewPager. Once the last page, index 4, is selected, it marks
 * first_use_sys in j_file and, after a two-second delay on a background thread, sends the user on.
 * The delay thread posts to hand, whose handler runs checkFirstUse on the main thread. That method
 * opens NewFirstUseActivity when no email is stored under FirstUseSetting.EMAIL and MainActivity
 * otherwise, then records welcome_use and finishes.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class FirstWelcome extends Activity {

	private ViewPager myViewPager;
	/**
	 * Each page is inflated once and reused, and its index in this list is its page position.
	 */
	private List<View> mListViews;
	private MyPagerAdapter myAdapter;
	private LayoutInflater mInflater;
	private View layout1 = null, layout2 = null, layout3 = null, layout4 = null, layout5 = null;
	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	String fEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome0);
		context = this.getApplication();
		mListViews = new ArrayList<View>();
		myAdapter = new MyPagerAdapter();
		mInflater = this.getLayoutInflater();
		myViewPager = (ViewPager) this.findViewById(R.id.viewpagerLayout);
		myViewPager.setAdapter(myAdapter);

		settings = this.getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		layout1 = mInflater.inflate(R.layout.welcome1, null);
		layout2 = mInflater.inflate(R.layout.welcome2, null);
		layout3 = mInflater.inflate(R.layout.welcome3, null);
		layout4 = mInflater.inflate(R.layout.welcome4, null);
		layout5 = mInflater.inflate(R.layout.welcome5, null);
		mListViews.add(layout1);
		mListViews.add(layout2);
		mListViews.add(layout3);
		mListViews.add(layout4);
		mListViews.add(layout5);

		myViewPager.setCurrentItem(0);
		myViewPager.setPageMargin(10);
		myViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				System.out.println("onPageScrollStateChanged int state  : "
						+ state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				System.out.println("onPageScrolled int position : " + position);
			}

			@Override
			public void onPageSelected(int position) {
				// Swiping back and selecting the last page again starts another delayed thread.
				// The isFinishing check in hand stops that second message from routing a second
				// time.
				if (position == 4) {
					editor.putBoolean("first_use_sys", true);
					editor.commit();
					
					new Thread(run).start();
				}
				System.out.println("onPageSelected int position : " + position);
			}
		});
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Uses the View-container overloads. The page object returned is the view itself, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);

		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mListViews.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	
	/**
	 * Sleeps on a worker thread so the UI stays responsive. An interrupt skips the message, and
	 * then no routing happens.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(2000);
				hand.sendEmptyMessage(1);
			} catch (Exception e) {
			}
			
		}
		
	};
	
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the activity, the
	 * main thread, and checkFirstUse runs there.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any positive what triggers routing, once, while this screen is not finishing; run
			// sends 1.
			if(msg.what>0 && !isFinishing()){
				checkFirstUse();				
			}
		}
		
	};
	private void checkFirstUse(){
		fEmail = settings.getString(FirstUseSetting.EMAIL,"");
		System.out.println("checkFirstUse()");
		// A missing key reads as the empty default, so both a missing and an empty email open
		// NewFirstUseActivity.
		if(fEmail.length()==0){
			startActivity(new Intent(FirstWelcome.this,NewFirstUseActivity.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			editor.putBoolean("welcome_use", true);
			editor.commit();
			this.finish();
		}else{
			startActivity(new Intent(FirstWelcome.this,MainActivity.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			editor.putBoolean("welcome_use", true);
			editor.commit();
			this.finish();
		}
	}
}
