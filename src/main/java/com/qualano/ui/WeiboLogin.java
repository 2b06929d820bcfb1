/*
 * Runs the Weibo OAuth2 login and keeps its result. WeiboOAuthor2Login configures the shared Weibo
 * instance and opens the authorization dialog. On success, AuthDialogListener puts the token on
 * that instance, copies the token and uid into the static fields, writes them to the local
 * credentials table through AccessHelper, and opens MainActivity. Errors, cancels and exceptions
 * only show a long toast.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

/** sina weibo login */
public class WeiboLogin {
	private static final String CONSUMER_KEY = "YOUR_APP_KEY";
	public static final String CONSUMER_SECRET = "YOUR_APP_SECRET";

	private static final String URL_ACTIVITY_CALLBACK = "weiboandroidsdk://TimeLineActivity";
	private static final String FROM = "xweibo";

	static AccessToken accessToken;
	static String appToken;
	static String uid1;
	
	private String username = "";
	private String password = "";

	static Runnable run = new Runnable() {

		@Override
		public void run() {
			
		}
	};

	static Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	/**
	 * The key, secret and redirect URL must be set on the singleton before authorize, because the
	 * dialog uses them. The listener keeps the Activity for toasts, database access and starting
	 * the next screen.
	 */
	public static void WeiboOAuthor2Login(Activity context) {
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
		weibo.setRedirectUrl("https://api.weibo.com/oauth2/default.html");
		 
		weibo.authorize(context, new AuthDialogListener(context));
		
	}

	static class AuthDialogListener implements WeiboDialogListener {

		private Activity mContext ;
		
		public AuthDialogListener(Activity context) {
			this.mContext = context;
		}
		
		@Override
		public void onComplete(Bundle values) {
			// Each successful login overwrites the static token and uid fields for the whole
			// process.
			String token = values.getString("access_token");
			appToken = token;
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			uid1 = uid;
			 
			
			// The app secret, not a per-user secret, is stored as the token's secret, both here
			// and in the saved row.
			accessToken = new AccessToken(token, CONSUMER_SECRET);
			accessToken.setExpiresIn(expires_in);

			 
			Weibo.getInstance().setAccessToken(accessToken);
			AccessInfo accessInfo = new AccessInfo();
			accessInfo.setUserId(uid);
			accessInfo.setAccessToken(token);
			accessInfo.setAccessSecret(CONSUMER_SECRET);
			AccessHelper ahelper = new AccessHelper(mContext);
			// Update is tried first, and a new row is created only when update returns false.
			ahelper.open();
			if (!ahelper.update(accessInfo))
				ahelper.create(accessInfo);
			ahelper.close();
			
			if (accessInfo != null) {
				new Thread(run).start();
			}

			// MainActivity is started from the calling Activity, which is not finished.
			Intent intent = new Intent(mContext,MainActivity.class);
			mContext.startActivity(intent);
		}

		@Override
		public void onError(DialogError e) {
			Toast.makeText(mContext.getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext.getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();

		}
	}
}
