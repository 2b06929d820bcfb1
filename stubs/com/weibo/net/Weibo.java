// Stands in for the Weibo sign-in SDK: a local sign-in dialog that issues tokens for one local account.
package com.weibo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Weibo {
	/** The local account every sign-in is for. */
	public static final String UID = "1900000001";
	/** Seconds an issued token lasts. */
	public static final long EXPIRES_IN = 86400;
	/** Issued token -> the time (ms) it expires; the weibo4j stand-in checks tokens against it. */
	public static final Map<String, Long> ISSUED = Collections.synchronizedMap(new HashMap<String, Long>());

	private static final Weibo instance = new Weibo();
	private static String appKey = "";
	private static String appSecret = "";
	private AccessToken accessToken;

	public static Weibo getInstance() {
		return instance;
	}

	/** Nothing to set up locally; the app key and secret are never null. */
	public void init(Context context) {
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public void setupConsumerConfig(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	/** No redirect happens locally. */
	public void setRedirectUrl(String url) {
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	/** Asks to sign in as the local account; a new token is issued on "登录". */
	public void authorize(Activity activity, final WeiboDialogListener listener) {
		new AlertDialog.Builder(activity).setTitle("微博登录").setMessage("用本机账号 " + UID + " 登录?")
				.setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String token = UUID.randomUUID().toString();
						ISSUED.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000);
						Bundle values = new Bundle();
						values.putString("access_token", token);
						values.putString("expires_in", String.valueOf(EXPIRES_IN));
						values.putString("uid", UID);
						listener.onComplete(values);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}
}
