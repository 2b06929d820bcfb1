/*
 * Static helpers that fetch images over HTTP, read them from and write them to external storage as
 * JPEG, and derive file names and suffixes from URLs. Images saved by saveImage go to the storage
 * root plus "shareweibo/<type>/", named id plus the URL's suffix. Local lookups read path + id +
 * ".jpg". The network helpers use a 5 s connect timeout with GET.
 */
package com.qualano.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImage {
	public static final String TAG = "Download";
	Message message;

	/** 从本地读取图片 */
	public static Bitmap loadLocalImage(String id, String path) {
		Log.i(TAG, "loadLocalImage()" + path + id + ".jpg");
		// decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap localBM = BitmapFactory.decodeFile(path + id + ".jpg");
		return localBM;
	}

	/** 从本地读取图片 -- 子线程 */
	public static void loadLocalImageThread(final String id, final String path,
			final ImageView imageView) {
		Log.i(TAG, "loadLocalImage()" + path + id + ".jpg");
		Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				
			}
		};
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Message message = hand.obtainMessage(1,
						loadLocalImage(id, path));
				hand.sendMessage(message);
			}
		};
	}

	/** 检查图片是否存在 */
	public static boolean checkImageExist(String id, String path) {
		Log.i(TAG,
				"checkImageExist :"
						+ (loadLocalImage(id, path) != null));
		// Existence is tested by fully decoding the file, a second time after the log line, so a
		// file that exists but cannot be decoded counts as absent.
		return loadLocalImage(id, path) != null;
	}

	/**
	 * @param path
	 * @return 返回文件url对应的字节数组
	 */
	public static byte[] getImage(String path) throws Exception {
		Log.i(TAG, "getImage() -- " + path);
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * @param path
	 * @return 返回文件url对应的输入流
	 */
	public static InputStream getImageStream(String path) throws Exception {
		Log.i(TAG, "getImageStream()" + path);
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * @param inStream
	 * @return 返回读到的B数组
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		Log.i(TAG, "getImageStream()"); // 读到B数组
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		/* 设置当前读取长度 */
		int len = 0;
		/* 设置缓冲 */
		byte[] buffer = new byte[1024];
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Filepath: /sdcard/shareweibo/ Filename: 1.jpg
	 */
	public static void saveFile(Bitmap bm, String Filepath, String Filename)
			throws IOException {
		Log.i(TAG, "saveFile(" + Filepath + ")");
		// mkdirs creates every missing parent, and Filename is used exactly as given, unlike
		// AsyncImageLoader.saveFile, which appends ".jpg".
		File dirFile = new File(Filepath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(Filepath + Filename);
		try (BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile))) {
			// The data is always JPEG at quality 80, whatever suffix the file name has.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		}
	}

	/**
	 * Matching is case-sensitive, and any other ending yields ".jpg". For example, ".../b.png"
	 * gives ".png", while ".../b.jpeg" gives ".jpg".
	 */
	public static String getSuffix(String url) {
		// 后缀名常见的有 jpg bmp png gif
		if (url.endsWith(".jpg")) {
			return url.substring(url.lastIndexOf("."));
		} else if (url.endsWith(".png")) {
			return url.substring(url.lastIndexOf("."));
		} else if (url.endsWith(".gif")) {
			return url.substring(url.lastIndexOf("."));
		} else if (url.endsWith(".bmp")) {
			return url.substring(url.lastIndexOf("."));
		} else {
			return ".jpg";
		}
	}

	/** 获取文件名不带后缀 */
	public static String getFileName(String url) {
		// Example: ".../img/cat.png" gives "cat", while ".../img/cat.bmp" matches no branch and
		// gives "cat.bmp", the whole text after the last slash.
		if (url.endsWith(".jpg")) {
			return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		} else if (url.endsWith(".png")) {
			return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		} else if (url.endsWith("gif")) {
			return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		} else if (url.endsWith(".jpg") && url.endsWith(".png")
				&& url.endsWith("gif")) {
			return null;
		} else {
			return url.substring(url.lastIndexOf("/") + 1);
		}
	}

	/** 保存的图片根路径 */
	public static String getSdCardRoot() {
		String SdCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		return SdCardRoot;
	}

	/** 欲保存的图片路径 */
	public static String getImagePath(String type) {
		// The path is relative, for example "shareweibo/avatar/" for type "avatar", and callers
		// prefix it with getSdCardRoot().
		return "shareweibo" + File.separator + type + File.separator;
	}

	/** 保存图片 */
	public static void saveImage(String id, String type, String url) {
		// Example: id "7", type "avatar" and a URL ending ".png" save to root +
		// "shareweibo/avatar/7.png".
		String path = getSdCardRoot() + getImagePath(type);
		String fileName = id + getSuffix(url);
		Bitmap bmp;
		try (InputStream in = getImageStream(url)) {
			// When decoding yields null, only an error is logged and no file is written.
			// Exceptions from the download or save are caught and logged.
			if ((bmp = BitmapFactory.decodeStream(in)) != null) {
				saveFile(bmp, path, fileName);
				System.out.println(TAG + "中保存的文件地址为:" + path + fileName);
			} else {
				Log.e(TAG, "image load failed!");
			}
		} catch (Exception e) {
			Log.e(TAG, "save image failed");
		}
	}

	/**
	 * 获得图片完整路径 imageType 图片格式 type 目的文件夹名称 id 此图片的ID
	 * 此方法传出图片绝对（完整）路径。
	 */
	public static String getImageRootPath1(String imageType, String type,
			String id) {

		// Example: ("png", "avatar", "7") gives root + "shareweibo/avatar/7.png".
		// getImageRootPath2 instead takes the suffix from the URL through getSuffix.
		return getSdCardRoot() + getImagePath(type) + id + "." + imageType;
	}

	public static String getImageRootPath2(String url, String type, String id) {
		return getSdCardRoot() + getImagePath(type) + id + getSuffix(url);
	}

	public static Bitmap loadImage(String urlPath) {
		Bitmap bmp = null;
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A non-200 response or any exception leaves bmp null, so null is returned.
				bmp = BitmapFactory.decodeStream(conn.getInputStream());
			}
		} catch (Exception e) {

		}
		return bmp;
	}

}
