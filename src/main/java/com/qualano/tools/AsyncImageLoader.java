/*
 * Loads bitmaps by URL with a soft-reference cache. loadDrawable returns a cached bitmap at once
 * if the garbage collector has not reclaimed it. Otherwise it starts a thread that downloads the
 * image through getImageStream and saves it under path as id.jpg via DownloadImage.saveFile when
 * that file is absent. The thread then caches the result and posts it to a Handler, which calls
 * the ImageCallback. The static helpers fetch streams, Drawables and bitmaps from URLs and save
 * bitmaps as JPEG.
 */
package com.qualano.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An asynchronous image loader.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";
	
	/**
	 * The local folder is the external storage root followed by "aidImg/", taken from DataTool.
	 */
	public String path = DataTool.aidPath;
	
	// 创建一个软引用哈希表，防止内存溢出。Synchronized: worker threads write it while the caller reads.
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * The bitmap passed to imageLoaded is null when the download or decode failed.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, ImageView imageView,
				String imageUrl);
	}

	public Bitmap loadDrawable(final String imageUrl, final String id,
			final ImageView imageView, final ImageCallback imageCallback) {
		// 使用缓存减少内存消耗。
		
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			// The reference is cleared after one read, so each cache entry serves only one hit. A
			// later call for the same URL finds null and downloads again, as it also does when the
			// bitmap was already reclaimed.
			softReference.clear();//此软引用回收
			if (bitmap != null) {// 若未被回收
				return bitmap;
			}
		}
		// The Handler binds to the calling thread's Looper, so the callback runs on that thread,
		// and the caller must have a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageView,
						imageUrl);// 调用回调
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap=null;
				// A non-200 response, a network error or a decode failure all leave bitmap null,
				// because exceptions are swallowed.
				try (InputStream in = getImageStream(imageUrl)) {
					bitmap = BitmapFactory.decodeStream(in);//先从网络加载
				} catch (Exception e) {
				}
				
				// The file is written only when a bitmap loaded and id.jpg is absent, so an existing
				// local copy is never overwritten and a failed load leaves no file.
				File image = new File(path + id + ".jpg");
				if (bitmap != null && !image.exists()) {
					try {
						// 将图片保存到本地
						Log.i(TAG, path + id + ".jpg");
						DownloadImage.saveFile(bitmap, path, id + ".jpg");
					} catch (Exception e) {
					}
				}
				
				// A failed load is cached too, as a reference to null, which the next call treats
				// as a miss.
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap)); 
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();
		// Null here means a download has started and the image will arrive through the callback.
		return null;
	}

	public static Drawable loadImageFromUrl(String url) {
		Drawable d = Drawable.createFromStream(returnStream(url), "src");
		return d;
	}

	/**
	 * Any exception makes this return null, which loadImageFromUrl then passes to
	 * Drawable.createFromStream.
	 */
	public static InputStream returnStream(String url) {
		InputStream in = null;
		try {
			URL myfileurl = new URL(url);
			in = (InputStream) myfileurl.getContent();
		} catch (Exception e) {
		}
		return in;
	}

	public static Bitmap getBitmap(String url) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// A 500 KB scratch buffer is used for decoding, and inSampleSize 1 keeps the image at full
		// size.
		options.inTempStorage = new byte[500*1024];  
		options.inDither = false;
		options.inPurgeable = true;
		options.inSampleSize = 1;
		
		try (InputStream is = getImageStream(url)) {
			bm = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
		}
		return bm;
	}

	public static InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Only HTTP 200 yields a stream; any other status returns null, so callers must handle
		// null.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 将图片存储 到SDCARD，文件名为 id.jpg
	 * 
	 * @param bm
	 * @param path
	 * @param id
	 * @throws IOException
	 */
	public static void saveFile(Bitmap bm, String path, String id)
			throws IOException {
		// mkdir creates only the last directory level, so the parent folders must already exist.
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// ".jpg" is appended to id here, so the file is path + id + ".jpg".
		File myCaptureFile = new File(path + id + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

}
