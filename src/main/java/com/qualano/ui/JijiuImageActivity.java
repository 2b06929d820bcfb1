/*
 * Shows one detail image and title for a first-aid entry chosen by the "imagetype" and "position"
 * extras, and links on to a text page and, for one entry, a video. onCreate binds the views and
 * starts a worker thread running runb, which copies the extras into type and position and then
 * messages hand; hand, on the main thread, calls setImage to look up the title string and the
 * drawable. The type and position fields are shared between that thread and main-thread code, and
 * the detail button reads them, together with titleName, when tapped.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class JijiuImageActivity extends Activity {

	ImageView topBack;

	TextView topText;
	
	Button viewPlayButton;
	
	TextView titleText;
	Button detailButton;
	ImageView contentView;

	Context context;
	Message msg;

	// Detail images of types 1-4, in the order of JijiuActivity's topics.
	int[] hxjh = {R.drawable.jiuhu_adultxinfei_detail, R.drawable.jiuhu_childxinfei_detail,
			R.drawable.jiuhu_babyxinfei_detail, R.drawable.jiuhu_baoza_detail,
			R.drawable.jiuhu_guzhe_detail, R.drawable.jiuhu_zhixue_detail};
	int[] cjjz = {R.drawable.jizheng_yiyanghuatan_detail, R.drawable.jizheng_shiwu_detail,
			R.drawable.jizheng_yeshi_detail, R.drawable.jizheng_niushang_detail,
			R.drawable.jizheng_zhongfeng_detail, R.drawable.jizheng_zhongshu_detail};
	int[] zhsg = {R.drawable.taosheng_huozai_detail, R.drawable.taosheng_nishui_detail,
			R.drawable.taosheng_dizhen_detail};
	int[] dwsh = {R.drawable.shanghai_quanshang_detail, R.drawable.shanghai_sheshang_detail};
	
	/**
	 * Set by runb from the extras. Both stay 0 if the extras are missing, and type 0 matches no
	 * case in setImage, so nothing is shown.
	 */
	int type;
	int position;
	/**
	 * Filled by setImage; null until setImage has run for a type from 1 to 4.
	 */
	String titleName;
	String[] dwshStr;
	String[] zhsgStr;
	String[] cjjzStr;
	String[] hxjhStr;
	
	Intent forIntent;
	/**
	 * Any message with a positive what triggers setImage; runb sends 1.
	 */
	Handler hand =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what>0){
				setImage(type);
			}
		}
	};
	
	Runnable runb=new Runnable(){

		@Override
		public void run() {

			int whats=1;
			forIntent=getIntent();
			Bundle forBundle = forIntent.getExtras();
			// Without extras or without the "imagetype" key, type and position keep their current
			// values, and only the message below is sent.
			if(forBundle!=null){
				if(forBundle.containsKey("imagetype")){
					System.out.println(forBundle.getInt("imagetype"));
					position = forBundle.getInt("position");
					type = forBundle.getInt("imagetype");
					System.out.println("position = "+position+" _ "+" type = "+type);
					
					// 核心救护的第一项显示视频播放按钮
					if(position==0&&type==1){
						// Views may be changed only on the main thread, where hand runs this.
						hand.post(new Runnable(){

							@Override
							public void run() {
								viewPlayButton.setVisibility(View.VISIBLE);
								viewPlayButton.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										startActivity(new Intent(JijiuImageActivity.this,VideoPlayerActivity.class));
									}
								});
							}
						});
					}
				}
			}
			// Sent after any play-button post, so the handler queue runs that post before
			// setImage.
			hand.sendEmptyMessage(whats);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, which is why it comes before every other call here.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	
	   super.onCreate(savedInstanceState);
	   
	   context=getApplicationContext();
		msg = new Message();
		setContentView(R.layout.jijiuimage);
		// Views are bound before the thread starts, because the code it queues on hand uses
		// viewPlayButton, titleText and contentView.
		initView();
		new Thread(runb).start();
		onClickListener();
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	private void initView(){
		topText = (TextView)findViewById(R.id.jijiu_topText);
		titleText = (TextView)findViewById(R.id.jijiuimage_top_title);
		detailButton = (Button)findViewById(R.id.jijiuimage_top_button);
		contentView = (ImageView)findViewById(R.id.jijiuimage_content);
		topText.setText(getString(R.string.jijiu_name));
		viewPlayButton = (Button)findViewById(R.id.jijiu_video_play);
	}
	private void onClickListener() {
		detailButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();    
			    Bundle bundle = new Bundle();    
			    bundle.putInt("type", type);   
			    // The text screen gets a 1-based position: entry 0 is sent as 1.
			    bundle.putInt("position", position+1);
			    bundle.putString("titleName", titleName);
			    intent.putExtras(bundle); 
				intent.setClass(JijiuImageActivity.this, JijiuTextActivity.class); 
				startActivity(intent);
			}
		});
	}
	/**
	 * type picks the string array and the drawable array, and position indexes both; e.g. type 3
	 * with position 1 gives array_zaihaishigu[1] and taosheng_nishui_detail. position must lie
	 * within the chosen array.
	 */
	private void setImage(int type) {

		switch (type) {
		case 1:

			titleName=getResources().getStringArray(R.array.array_hexinjiuhu)[position];
			titleText.setText(titleName);
			contentView.setImageResource(hxjh[position]);
			break;
		case 2:
			titleName=getResources().getStringArray(R.array.array_changjianjizheng)[position];
			titleText.setText(titleName);
			contentView.setImageResource(cjjz[position]);
			break;
		case 3:
			titleName=getResources().getStringArray(R.array.array_zaihaishigu)[position];
			titleText.setText(titleName);
			contentView.setImageResource(zhsg[position]);
			break;
		case 4:
			titleName=getResources().getStringArray(R.array.array_dongwushanghai)[position];
			titleText.setText(titleName);
			contentView.setImageResource(dwsh[position]);
			break;
		}
	}
}
