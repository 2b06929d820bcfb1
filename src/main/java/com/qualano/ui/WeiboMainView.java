/*
 * Shows one status taken from WeiboHomeActivity.weiboList at the index given by the "position"
 * extra. onCreate binds the views and reads the item's strings. It gets the author icon and the
 * middle-size picture from the local cache under DataTool.aidPath, falling back to
 * AsyncImageLoader, whose callback sets the bitmap once it is downloaded. The retweet button
 * starts the Weibo login when no credentials are stored and otherwise opens WeiboRepost. Tapping
 * the author icon opens WeiboUserInfo for the same index.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;
import com.qualano.tools.AsyncImageLoader;
import com.qualano.tools.DataTool;
import com.qualano.tools.DownloadImage;
import com.qualano.tools.InfoHelper;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import weibo4j.Timeline;
import weibo4j.model.Status;

/** 微博主界面 */
public class WeiboMainView extends Activity {

	ImageView topBack;
	TextView topText;

	String userIconUrl;
	String userNameStr;
	String weiboTimeStr;
	String weiboTextStr;
	String weiboImageUrl;

	String time;

	ImageView userIcon;
	TextView userName;
	TextView weiboTime;
	TextView weiboText;
	ImageView weiboImage;
	Button weiboRetweet;
	ProgressBar pb;
	
	Bitmap userBmp,weiboBmp;

	int position;
	Context context;
	/**
	 * This is the home screen's static list itself, not a copy. It must already be filled when
	 * this Activity starts, or the lookups below throw.
	 */
	List<Weibos> weiboLists;

	String path = DataTool.aidPath;

	AccessInfo accessInfo;
	AsyncImageLoader asyncLoader;
	Handler hands = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				show("转发成功!");
			} else if (msg.what == 0) {
				show("转发失败!");
			}
		}
	};

	Runnable runs = new Runnable() {
		public void run() {
			try {
				Weibo weibo = Weibo.getInstance();
				AccessHelper ahelper = new AccessHelper(context);
				ahelper.open();
				AccessInfo access = ahelper.getAccessInfo();
				String accessToken = access.getAccessToken();
				String accessSecret = access.getAccessSecret();
				ahelper.close();

				AccessToken token = new AccessToken(accessToken, accessSecret);
				weibo.setAccessToken(token);
				Timeline timeline = new Timeline();
				Status stats = timeline.Repost(
						weiboLists.get(position).getId(),
						weiboLists.get(position).getTitle(), 0);
				if (stats != null) {
					hands.sendEmptyMessage(1);
				} else {
					hands.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * initView has to run before the image code below, because the loader callbacks and
	 * setImageBitmap write to the views it looks up.
	 */
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_list_main);
		
		asyncLoader = new AsyncImageLoader();

		initView();
		
		accessInfo = InfoHelper.getAccessInfo(this);

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		weiboLists = WeiboHomeActivity.weiboList;
		context = this.getApplication();

		// Without extras or a "position" key the index stays 0, so the first list item is shown.
		if (b != null) {
			if (b.containsKey("position")) {
				position = b.getInt("position");

			}
		}

		userIconUrl = weiboLists.get(position).getUserHead();
		weiboImageUrl = weiboLists.get(position).getMiddleImage();
		userNameStr = weiboLists.get(position).getUser();
		weiboTimeStr = weiboLists.get(position).getTime();
		weiboTextStr = weiboLists.get(position).getText();

		// The raw time string goes through Date's string-parsing constructor, which throws
		// IllegalArgumentException on text it cannot parse. Only the yyyy-MM-dd day is displayed.
		Date date = new Date(weiboLists.get(position).getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time = sdf.format(date);
 
		// Cache keys: the author icon is stored under the user id, and the picture under "middle"
		// plus the status id. For example, status id 42 looks for "middle42" in path.
		userBmp = DownloadImage.loadLocalImage(weiboLists.get(position).getUserId(), path);
			// An empty picture URL means the status has no image, so the view is set to GONE and
			// takes no space.
			if(weiboImageUrl.length()!=0){
				weiboBmp = DownloadImage.loadLocalImage(
						"middle" +weiboLists.get(position).getId(), path);

				// On a cache miss the loader's return value is shown right away, and the callback
				// later sets the downloaded bitmap on weiboImage.
				if(weiboBmp==null){ 
				weiboBmp = asyncLoader.loadDrawable(
					weiboImageUrl,
					"middle" + weiboLists.get(position).getId(), weiboImage,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageBitmap(imageDrawable);

						}
					});
				}
					weiboImage.setImageBitmap(weiboBmp);
	
			}else{
				weiboImage.setVisibility(View.GONE); 
			}
			// The icon result is applied in setInitViewValue, which runs after this; a later
			// download is set through the callback.
			if(userBmp ==null){
				userBmp = asyncLoader.loadDrawable(userIconUrl, weiboLists
						.get(position).getUserId(), userIcon,
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageDrawable,
									ImageView imageView, String imageUrl) {
								imageView.setImageBitmap(imageDrawable);
							}
						});
			}
			
		setInitViewValue();

		// A null accessInfo means no stored login, so the login dialog opens instead. Otherwise
		// the extras "weiboId" and "weiboTitle" are the keys WeiboRepost reads in its onCreate.
		weiboRetweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (accessInfo == null) {
					WeiboLogin.WeiboOAuthor2Login(WeiboMainView.this);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					intent.setClass(context, WeiboRepost.class);

					bundle.putString("weiboId",
							weiboLists.get(position).getId());
					bundle.putString("weiboTitle", weiboLists.get(position)
							.getTitle());
					intent.putExtras(bundle);
					startActivity(intent); 
				}
			}
		});

		// Passing the same position makes WeiboUserInfo read the same entry of the shared list.
		userIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeiboMainView.this,
						WeiboUserInfo.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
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

	private void initView() {
		userIcon = (ImageView) findViewById(R.id.weibo_main_user_icons);
		userName = (TextView) findViewById(R.id.weibo_main_user_name);
		weiboTime = (TextView) findViewById(R.id.weibo_main_time);
		weiboText = (TextView) findViewById(R.id.weibo_main_text);
		weiboImage = (ImageView) findViewById(R.id.weibo_main_image);
		weiboRetweet = (Button) findViewById(R.id.weibo_main_retweet);
		topText = (TextView) findViewById(R.id.jijiu_topText);
	}

	/**
	 * Must run after onCreate has filled userBmp, userNameStr, weiboTextStr and time; the picture
	 * was already set before this.
	 */
	private void setInitViewValue() {
		topText.setText("微博内容");
		userIcon.setImageBitmap(userBmp);
		userName.setText(userNameStr);
		weiboTime.setText(time);
		weiboText.setText(weiboTextStr);
	}
}
