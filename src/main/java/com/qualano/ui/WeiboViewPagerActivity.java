/*
 * Shows a list of weibo entries as swipeable pages in a ViewPager, building each page in code as a
 * RelativeLayout with an image, a time, the text and a retweet icon. When the user reaches the
 * last recorded page, reback shows a progress dialog and starts a worker thread that increments
 * pages1 and loads. The worker then posts message 2 to the handler, which builds the new pages on
 * the main thread, refreshes the adapter, restores the pager position and dismisses the dialog.
 * The static lock records lifecycle state: 0 asks onResume to load, 1 means a batch is loaded, 2
 * means the activity stopped, and 3 means the image viewer was opened.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.common.AccessInfo;
import com.qualano.tools.AsyncImageLoader;
import com.qualano.tools.InfoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeiboViewPagerActivity extends Activity {
	public String userId;
	public  String accessToken,accessSecret;
	
	ImageView retweetView,imageView;
	
	ArrayList<String> weiboTextList;
	ArrayList<String> weiboTimeList;
	/**
	 * Holds the value of weiboList.size() after each addWeibos call, so its last index is the
	 * entry count minus one, the bound onPageSelected checks.
	 */
	ArrayList<Integer> itemSumList;
	static ArrayList<String> origiImageUrlList;
	static ArrayList<Long> weiboIdList;
	/**
	 * Static and replaced by a new empty list in every onCreate; addWeibos appends to it and
	 * addListView reads it by index.
	 */
	static ArrayList<Weibos> weiboList;
	//存放微博信息
	static int lock;
	/**
	 * pages1 counts the loads started so far and is incremented on the worker thread; position is
	 * the page last selected and is used to put the pager back after a rebuild.
	 */
	int pages1,position;
	static ArrayList<BitmapDrawable> weiboBitmapList;
	LayoutInflater inflater;
	AccessInfo accessInfo;
	
	RelativeLayout relativeLayout;
	LinearLayout linearLayout;
	ProgressDialog dialog;
		AsyncImageLoader asyncLoader;
	TextView textView,timeView;
	
	BitmapDrawable bd;
	 private ViewPager viewPager; 
	 /**
	  * The prebuilt page views; MyPagerAdapter reads them by page index, so their order is the
	  * page order.
	  */
	 private List<View> mListViews; 
	 private List<BitmapDrawable> drawableList; 
	 private View layout;
	 private MyPagerAdapter myAdapter; 
	 Bitmap bmp;
	  Bitmap d;
	  public void onCreate(Bundle savedInstanceState){
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.weibo_viewpager);
		   System.out.println("WeiboViewPagerActivity");
		   myAdapter=new MyPagerAdapter();
			  viewPager=(ViewPager) findViewById(R.id.viewpagerLayout);
			  viewPager.setPageMargin(30);
			  viewPager.setBackgroundColor(Color.GRAY);
			  
			 mListViews = new ArrayList<View>();
			 pages1=0;
			 itemSumList=new ArrayList<Integer>();
			 
		    asyncLoader=new AsyncImageLoader();
		    weiboList=new ArrayList<Weibos>();
		    weiboBitmapList=new ArrayList<BitmapDrawable>();
		    accessInfo=InfoHelper.getAccessInfo(WeiboViewPagerActivity.this);
			 // Without stored access info the OAuth login starts, and lock 0 makes the next
			 // onResume run the first load.
			 if (accessInfo==null) {
					onResume1();
					lock=0;
				}
			 viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(final int position) {
					WeiboViewPagerActivity.this.position=position;
					System.out.println("weiboList.size():"+(itemSumList.size()-1));
					System.out.println("position:"+(WeiboViewPagerActivity.this.position+1));
					// For example, with 5 entries recorded (last index 4) and pages1 = 1,
					// selecting page 3 gives 3 + 1 = 4 and loads the next batch.
					if (WeiboViewPagerActivity.this.position+pages1==itemSumList.size()-1) {
						reback();
					
					}
						
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				
				}
			});
			 
	  }
	  /**
	   * Shows the dialog on the main thread, then fetches on a worker thread so the UI does not
	   * block while loading.
	   */
	  private void reback()
	  {
		  loadData();//等待对话框
			new Thread(run1).start();
	  }
	  Runnable run1=new Runnable() {
		
		@Override
		public void run() {
			
			// Incremented before loading, so the first load asks for page 1, and addListView
			// treats pages1 == 1 as the first batch.
			pages1++;
			loadWeiboList(pages1);
			// Views must be built on the main thread, so the worker only signals the handler with
			// what = 2.
			hand.sendEmptyMessage(2);
			
		}
	};
	  private void reback1()
	  {
		  loadData();//等待对话框
			new Thread(run2).start();
	  }
	  Runnable run2=new Runnable() {
		
		@Override
		public void run() {
			
			pages1++;
			loadWeiboList(pages1);
			myAdapter.notifyDataSetChanged(); 
			hand.sendEmptyMessage(3);
			
		}
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads again on restart if nothing has been added to weiboList yet.
		if (weiboList.size()==0) {
			reback();
		}
		System.out.println("onRestart");
	}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Resets the static lock so that a later instance's onResume loads again.
			lock=0;
		}
	  @Override
		protected void onResume() {
			super.onResume();
			// Only lock 0 triggers a load; lock 1, 2 or 3 means data is already shown, so
			// returning from another screen does not fetch again.
			if (lock==0) {
				reback();
			}
			System.out.println("onResume");
		}
		@Override
		protected void onStop() {
			super.onStop();
				System.out.println("stop");
				lock=2;
		}
		protected void onResume1() {
			WeiboLogin.WeiboOAuthor2Login(WeiboViewPagerActivity.this);
			
		}
		/**
		 * Replaces the dialog field on each call, so the handler dismisses the most recently shown
		 * dialog.
		 */
		private void loadData() {
			 dialog = new ProgressDialog(WeiboViewPagerActivity.this);
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
		}
		
		Handler hand = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Codes 1 and 0 report the retweet result as a toast; 2 and 3 end a load.
				if (msg.what == 1) {
					show("转发成功!");
				} else if (msg.what == 0) {
					show("转发失败!");

				}
				if (msg.what==2) {
					addListView();
					// Marks a batch as loaded so onResume does not start another fetch.
					lock=1;
					myAdapter.notifyDataSetChanged(); 
					// setAdapter in addListView moves the pager back to page 0, so this returns
					// the user to the page they were on.
					viewPager.setCurrentItem(position);
					dialog.dismiss();
				}
				if (msg.what==3) {
					dialog.dismiss();
				}
				
			}
			
		};
			private void loadWeiboList(int pages) {
				System.out.println("loadWeiboList");
			}
			private void addWeibos(Weibos weibos){
				weiboList.add(weibos);//添加微博
				// For example, adding the third entry records 3.
				itemSumList.add(weiboList.size());
				
			}
			
	  
			Runnable run=new Runnable() {
				
				@Override
				public void run() {
				}
			};
			
			private void addListView(){
				System.out.println("addListView");
				// The first batch starts at index 0; later batches start at position + pages1,
				// e.g. position 3 with pages1 2 starts at 5.
				int poistions=0;
				if (pages1==1) {
					poistions=0;
				} else {
					poistions=position+pages1;
				}
				// The loop runs up to weiboList.size() - 2, so with 5 entries the first batch
				// builds pages for indices 0 through 3.
				int size=weiboList.size()-1;
				for(int i=poistions;i<size;i++){
				 relativeLayout=new RelativeLayout(WeiboViewPagerActivity.this);//定义一个布局                                                                                                                                                                    
				 RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			     relativeLayout.setLayoutParams(rl);
				  
				  relativeLayout.setBackgroundColor(Color.WHITE);
				  imageView=new ImageView(WeiboViewPagerActivity.this);
				 imageView.setId(R.id.imageView);
			      RelativeLayout.LayoutParams ivrl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 260);
			      ivrl.setMargins(20, 20, 20, 0);
			      imageView.setLayoutParams(ivrl);
				  textView=new TextView(WeiboViewPagerActivity.this);
				  RelativeLayout.LayoutParams tvrl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				  // The children stack as image, time, text, then the retweet icon at the right;
				  // the ids set on each child let these BELOW rules resolve.
				  tvrl.addRule(RelativeLayout.BELOW, R.id.timeView);
				  tvrl.setMargins(20, 10, 20, 0);
				  textView.setId(R.id.textView);
				  textView.setText(weiboList.get(i).getText());
				  textView.setTextColor(Color.BLACK);
				  textView.setTextSize(15);
				  textView.setLayoutParams(tvrl);
				  timeView=new TextView(WeiboViewPagerActivity.this);
				  RelativeLayout.LayoutParams tmrl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				  tmrl.addRule(RelativeLayout.BELOW, R.id.imageView);
				  tmrl.setMargins(20, 10, 20, 0);
				  timeView.setId(R.id.timeView);
					// getTime is taken as epoch milliseconds; if formatting throws, times stays
					// null and the time view gets null text.
					Date date=new Date(weiboList.get(i).getTime());
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				   String times = null;
					try {
						times=sdf.format(date);
					 
					} catch (Exception e) {
						
					}
				  timeView.setText(times);
				  timeView.setTextColor(Color.BLACK);
				  timeView.setTextSize(16);
				  timeView.setLayoutParams(tmrl);
				  
				  retweetView=new ImageView(WeiboViewPagerActivity.this);
				  RelativeLayout.LayoutParams rvrl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				  rvrl.addRule(RelativeLayout.BELOW, R.id.textView);
				  rvrl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				  rvrl.setMargins(0, 10, 20, 0);
				  retweetView.setImageResource(R.drawable.retweet);
				  retweetView.setLayoutParams(rvrl);
				  retweetView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Thread(run).start();
						
					}
				});
				  imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Reads the position field when the click happens, not the loop index, so
						// the viewer opens the page selected at that moment.
						bundle.putInt("position", position);
						System.out.println("position-"+"pages1"+position);
						intent.putExtras(bundle);
						intent.setClass(WeiboViewPagerActivity.this, WeiboImageViewActivity.class);
						startActivity(intent);	
						// Lock 3 keeps onResume from reloading when the user comes back from the
						// image viewer.
						lock=3;
					}
				});
				  relativeLayout.addView(retweetView);
				  relativeLayout.addView(timeView);
				  relativeLayout.addView(imageView);
				  relativeLayout.addView(textView);
				  mListViews.add(relativeLayout);
				  // The adapter is set again after each page is added, so getCount picks up the
				  // new size.
				  viewPager.setAdapter(myAdapter);
				  
				}
		}
	
	  /**
	   * Serves the prebuilt views from mListViews: instantiateItem adds the view at the index and
	   * returns it as its own key, isViewFromObject compares by identity, and destroyItem removes
	   * it from the pager.
	   */
	  private class MyPagerAdapter extends PagerAdapter { 

		   @Override  
		   public void destroyItem(View container, int position, Object object) { 
		    ((ViewPager)container).removeView(mListViews.get(position));//删除页卡  
		    if (d != null && !d.isRecycled()) {  
		    d.recycle();  //回收此位图的像素所占用的内存     
		    System.gc();            //提醒系统及时回收   
		    } 
		   }  
		
		   @Override  
		   public void finishUpdate(View container) {  
		     
		   }  
		
		            //这个方法用来实例化页卡  
		   @Override  
		   public Object instantiateItem(View container, int position) {  
		    ((ViewPager)container).addView(mListViews.get(position), 0);//添加页卡  
		    return  mListViews.get(position);   
		   }  
		
		   @Override  
		   public boolean isViewFromObject(View view, Object object) {  
		    return view==object;
		   }  
		
		   @Override  
		   public void restoreState(Parcelable state, ClassLoader loader) {  
		     
		   }  
		
		   @Override  
		   public Parcelable saveState() {  
		    return null;  
		   }  
		
		   @Override  
		   public void startUpdate(View container) {  
		     
		   }  
		   @Override
		   public int getCount() {  
		    // Tied to mListViews, so notifyDataSetChanged after addListView exposes the new pages.
		    return mListViews.size();//返回页卡的数量  
		   }  
		  }
	  private void show(String text) {
			// Passes 500 directly as the int duration argument.
			Toast.makeText(WeiboViewPagerActivity.this, text, 500).show();
		}
	
	 
}
