/*
 * Replays the intro as a swipeable ViewPager of four pages, with no preference writes and no
 * onward routing. The adapter serves views from mListViews by position, adding a page to the pager
 * when it is created and removing it when it is destroyed.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class FirstWelcome1 extends Activity {

	private ViewPager myViewPager;
	private List<View> mListViews;
	private MyPagerAdapter myAdapter;
	private LayoutInflater mInflater;
	/**
	 * Only the first four are inflated and added, giving page positions 0 to 3.
	 */
	private View layout1 = null, layout2 = null, layout3 = null, layout4 = null, layout5 = null;
	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome0);
		myAdapter = new MyPagerAdapter();
		mInflater = this.getLayoutInflater();
		myViewPager = (ViewPager) this.findViewById(R.id.viewpagerLayout);
		myViewPager.setAdapter(myAdapter);
		mListViews = new ArrayList<View>();
		context = this.getApplication();
		settings = this.getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		layout1 = mInflater.inflate(R.layout.welcome1, null);
		layout2 = mInflater.inflate(R.layout.welcome2, null);
		layout3 = mInflater.inflate(R.layout.welcome3, null);
		layout4 = mInflater.inflate(R.layout.welcome4, null);
		mListViews.add(layout1);
		mListViews.add(layout2);
		mListViews.add(layout3);
		mListViews.add(layout4);

		// Starts on the first page, with a 10-pixel gap between pages drawn using
		// viewpager_margin.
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
				if (position == 4) {
					FirstWelcome1.this.finish();
				}
				System.out.println("onPageSelected int position : " + position);
			}
		});
	}

	/**
	 * Same adapter shape as in FirstWelcome: getCount follows the list size, and the page object
	 * is the view itself, so isViewFromObject is an identity check.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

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
}
