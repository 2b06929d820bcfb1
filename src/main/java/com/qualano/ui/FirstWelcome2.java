/*
 * Shows a title-less, swipeable intro of five pages. onCreate inflates every page once into
 * mListViews and gives the pager an adapter that only attaches and detaches those same views, so
 * the page count and order come from the list. The pager opens on page 0 with a 10-pixel margin
 * drawable between pages.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-page intro pager like FirstWelcome1, over layouts welcome6 to welcome10.
 */
public class FirstWelcome2 extends Activity {

	private ViewPager myViewPager;
	private List<View> mListViews;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome0);
		mInflater = this.getLayoutInflater();
		mListViews = new ArrayList<View>();
		// Inflated with a null parent so the pager can attach each one later; the add order is the
		// page order.
		mListViews.add(mInflater.inflate(R.layout.welcome6, null));
		mListViews.add(mInflater.inflate(R.layout.welcome7, null));
		mListViews.add(mInflater.inflate(R.layout.welcome8, null));
		mListViews.add(mInflater.inflate(R.layout.welcome9, null));
		mListViews.add(mInflater.inflate(R.layout.welcome10, null));
		myViewPager = (ViewPager) this.findViewById(R.id.viewpagerLayout);
		myViewPager.setAdapter(new MyPagerAdapter());
		myViewPager.setCurrentItem(0);
		myViewPager.setPageMargin(10);
		myViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the prebuilt view and returns the view itself as the page key that isViewFromObject
		 * compares.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		/**
		 * Only detaches the view; it stays in mListViews and is reused when the page comes back.
		 */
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
