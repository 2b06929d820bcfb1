/*
 * Shows the profile of the author of the status at the "position" index of
 * WeiboHomeActivity.weiboList, and lets the logged-in user follow or unfollow them. Name, verify
 * text, location and description come straight from the list item, and the icon comes from the
 * local cache or AsyncImageLoader. When credentials are stored, onCreate checks the follow
 * relation on a background thread and sets the button through hand.post. A button tap runs run off
 * the UI thread, which reports to hand with 0 for failure, 1 after unfollowing and 2 after
 * following.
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

import weibo4j.Friendships;
import weibo4j.model.User;
import weibo4j.model.WeiboException;

public class WeiboUserInfo extends Activity {

	ImageView userHeadImage;

	TextView userNameText;
	TextView verfyContent;
	TextView addressContent;
	TextView aboutContent;

	TextView topText;
	Button attentionButton;

	ImageView topBack;

	User user;
	Weibo weibo;
	AccessInfo accessInfo;
	Context context;
	AsyncImageLoader asyncLoader;

	int position;
	String userId;
	String token;
	String secret;
	Bitmap userIconBmp;
	

	Runnable run1 = new Runnable() {

		@Override
		public void run() {
			userId = WeiboHomeActivity.weiboList.get(position).getUserId();
			if (userId.length() > 0) {
				hand1.sendEmptyMessage(1);
			}

		}

	};

	/** 监听用户是否关注了这个用户 */
	Handler hand1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				Friendships ships = new Friendships();
 
				try {
					if (ships.isFriend(userId, WeiboHomeActivity.weiboList.get(
							position).getUserId())) {
						attentionButton.setText("取消关注");
						attentionButton
								.setBackgroundResource(R.drawable.btn_unattention);
					} else {
						attentionButton.setText("加关注");
						attentionButton
								.setBackgroundResource(R.drawable.btn_attention);
					}
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** 更新Button的状态 */
	Handler hand = new Handler() {
		// Codes: 0 shows the failure toast, 1 switches the button to the follow label, and any
		// other value, such as 2 from run, switches it to the unfollow label.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(context, "操作失败!", 500).show();
			} else if (msg.what == 1) {
				attentionButton.setText("加关注");
				Toast.makeText(context, "取消关注成功!", 500).show();
				attentionButton.setBackgroundResource(R.drawable.btn_attention);
			} else {
				attentionButton.setText("取消关注");
				attentionButton
						.setBackgroundResource(R.drawable.btn_unattention);
				Toast.makeText(context, "添加关注成功!", 500).show();
			}
		}
	};

	/**
	 * Toggles the follow state. The credentials row supplies the logged-in user's id, which
	 * shadows the userId field, and the token. It must run off the UI thread; the outcome goes to
	 * hand. Any exception is reported through hand as a failure and the button keeps its old state.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			Weibo weibo = Weibo.getInstance();
			AccessHelper ahelper = new AccessHelper(context);
			ahelper.open();
			AccessInfo access = ahelper.getAccessInfo();
			String userId = access.getUserId();
			String accessToken = access.getAccessToken();
			String accessSecret = access.getAccessSecret();
			ahelper.close();
			AccessToken token = new AccessToken(accessToken, accessSecret);
			weibo.setAccessToken(token);

			try {
				Friendships ships = new Friendships();

				// The toggle is decided by a fresh isFriend check rather than by the button label.
				// hand only updates the button after the create or destroy call returns.
				if (ships.isFriend(userId, WeiboHomeActivity.weiboList.get(
						position).getUserId())) {
					ships.destroyFriendshipsDestroyById(WeiboHomeActivity.weiboList
							.get(position).getUserId());
					hand.sendEmptyMessage(1);
				} else {
					ships.createFriendshipsById(WeiboHomeActivity.weiboList.get(
							position).getUserId());
					hand.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				hand.sendEmptyMessage(0);
			}
		}
	};

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_user_info);
		context = this.getApplication();

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		// Without a "position" key the index stays 0, so the first list item's author is shown.
		if (b.containsKey("position")) {
			position = b.getInt("position");
		}

		// init must come first, because the follow check's posted update and the text setters
		// below use the views it binds.
		init();

		// A null result means no stored login, so the follow check is skipped and the button keeps
		// the label from the layout.
		accessInfo = InfoHelper.getAccessInfo(this);

		if (accessInfo != null) {
			AccessHelper ahelper = new AccessHelper(context);
			ahelper.open();
			AccessInfo access = ahelper.getAccessInfo();
			// This is the logged-in user's id from the credentials row; it is final so the worker
			// thread can capture it.
			final String userId = access.getUserId();
			ahelper.close();

			// The check asks the server, so it runs off the UI thread and sets the button there.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Friendships ships = new Friendships();
					try {
						final boolean friend = ships.isFriend(userId, WeiboHomeActivity.weiboList.get(
								position).getUserId());
						// hand was created with the Activity on the UI thread, so the posted
						// runnable can touch attentionButton. On WeiboException the label is left
						// unchanged.
						hand.post(new Runnable() {
							@Override
							public void run() {
								if (friend) {
									attentionButton.setText("取消关注");
									attentionButton
											.setBackgroundResource(R.drawable.btn_unattention);
								} else {
									attentionButton.setText("加关注");
									attentionButton
											.setBackgroundResource(R.drawable.btn_attention);
								}
							}
						});
					} catch (WeiboException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}

		asyncLoader = new AsyncImageLoader();
		topText.setText("用户信息");
		// The icon is looked up in the cache under the author's user id. On a miss the loader's
		// return value is shown now, and the callback sets the downloaded bitmap later.
		userIconBmp = DownloadImage.loadLocalImage(WeiboHomeActivity.weiboList
				.get(position).getUserId(), DataTool.aidPath);
		if (userIconBmp == null) {
			userIconBmp = asyncLoader.loadDrawable(
					WeiboHomeActivity.weiboList.get(position).getUserHead(),
					WeiboHomeActivity.weiboList.get(position).getUserId(),
					userHeadImage, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageBitmap(imageDrawable);
						}
					});
		}
		userHeadImage.setImageBitmap(userIconBmp);
		userNameText.setText(WeiboHomeActivity.weiboList.get(position)
				.getUser());
		verfyContent.setText(WeiboHomeActivity.weiboList.get(position)
				.getVerfyText());
		addressContent.setText(WeiboHomeActivity.weiboList.get(position)
				.getLocation());
		aboutContent.setText(WeiboHomeActivity.weiboList.get(position)
				.getDescription());

		// Without stored credentials a tap starts the Weibo login with this Activity; otherwise
		// run does the toggle on a new thread.
		attentionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accessInfo == null) {
					WeiboLogin.WeiboOAuthor2Login(WeiboUserInfo.this);
				} else {
					new Thread(run).start();
				}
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

	/**
	 * Binds the views used by onCreate and the handlers; topBack is bound separately in onCreate.
	 */
	private void init() {
		topText = (TextView) findViewById(R.id.jijiu_topText);
		userHeadImage = (ImageView) findViewById(R.id.weibo_user_info_userhead);
		userNameText = (TextView) findViewById(R.id.weibo_user_info_username);
		attentionButton = (Button) findViewById(R.id.weibo_user_info_attention);
		verfyContent = (TextView) findViewById(R.id.weibo_user_info_weibo_verify_content);
		addressContent = (TextView) findViewById(R.id.weibo_user_info_weibo_address_content);
		aboutContent = (TextView) findViewById(R.id.weibo_user_info_weibo_about_content);
	}
}
