/*
 * Shows one post's image full screen. onCreate reads the row position from the intent, then a
 * worker thread loads the cached bitmap for that entry of WeiboHomeActivity's shared list. hand
 * then shows the bitmap and swaps the progress bar for the scroll view. The static helpers fetch a
 * bitmap over HTTP, return the external storage root and write a bitmap to a JPEG file.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualano.tools.DataTool;
import com.qualano.tools.DownloadImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeiboImageViewActivity extends Activity {

	TextView topText;
	Button backButton;
	Button downButton;
	ProgressBar pb;
	/**
	 * Static, so it keeps the previous launch's value when the extra is absent.
	 */
	static int position;
	String path = DataTool.aidPath;
	Bitmap bmp;
	ImageView weiboImage;
	ScrollView weiboScroll;
	/**
	 * Runs on the main thread after the worker sends what=1, since only it may touch the views.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what > 0) {
				weiboImage.setImageBitmap(bmp);
				pb.setVisibility(View.GONE);
				weiboScroll.setVisibility(View.VISIBLE);
			}
		}
	};
	Runnable run = new Runnable() {
		@Override
		public void run() {
			// Looks up the cache file named by the post id under DataTool.aidPath. When nothing is
			// cached it returns null and the view is given null.
			bmp = DownloadImage.loadLocalImage(WeiboHomeActivity.weiboList.get(position).getId(), path);
			System.out.println(position);
			hand.sendEmptyMessage(1);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_image_view);
		initView();
		Intent in = getIntent();
		Bundle bu = in.getExtras();
		// Needs the launching intent to carry extras, and without the key the last position is
		// reused.
		if (bu.containsKey("position")) {
			position = bu.getInt("position");
		}
		onClickListener();
		new Thread(run).start();
	}

	private void initView() {

		topText = (TextView) findViewById(R.id.weibo_image_view_toptitle);
		backButton = (Button) findViewById(R.id.weibo_image_view_back);
		downButton = (Button) findViewById(R.id.weibo_image_view_download);
		pb = (ProgressBar) findViewById(R.id.weibo_image_view_progress);
		weiboImage = (ImageView)findViewById(R.id.weibo_image_view_image);
		weiboScroll = (ScrollView)findViewById(R.id.weibo_image_scroll);
	}

	private void onClickListener() {

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Returns null when the connection or decoding throws, or when the response is not 200 and the
	 * stream is null.
	 */
	public static Bitmap getBitmap(String imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		try (InputStream in = getImageStream(imageUri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		}

		return bitmap;

	}

	public static String getSdCardRoot() {
		String SdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		return SdCardRoot;
	}

	/**
	 * Creates only the last directory level if it is missing, then writes path + name + ".jpg" at
	 * JPEG quality 80. path must end with a separator, since "dir/" with "12" gives "dir/12.jpg".
	 */
	public static void saveFile(Bitmap bm, String path, String name) throws IOException {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + name + ".jpg");
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		}
	}

	/**
	 * Uses a 5 second connect timeout and returns null for any status other than 200. The caller
	 * owns the returned stream and must close it.
	 */
	public static InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}
}
