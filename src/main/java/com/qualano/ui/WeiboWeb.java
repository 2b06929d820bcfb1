/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on and caching off.
 * A progress bar follows loading and hides once progress passes 75. The on-screen back button and
 * the Back key both finish this activity and start MainActivity.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

public class WeiboWeb extends Activity {

	private WebView webView;
	private Intent intent;
	 ProgressBar pb;
	 Button backButton;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		 System.out.println("WeiboWeb.onCreate");
		webView = (WebView) findViewById(R.id.webview);
		backButton=(Button) findViewById(R.id.weibo_verfy_back);
		 
		pb = (ProgressBar)findViewById(R.id.s_progress);
	        pb.setEnabled(false);
        WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSaveFormData(true);//保存表单数据
		webSetting.setSavePassword(false);//不保存密码
		webSetting.setBuiltInZoomControls(true);// 设置显示缩放按钮
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		webSetting.setSupportZoom(false); // 使放大按钮隐藏
		// 触摸时让WebView获取焦点
		webView.setFocusableInTouchMode(true);
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the WebView focus on touch so form fields in the page can take input;
				// returning false lets the WebView still handle the touch itself.
				webView.requestFocus();
				return false;
			}
		});
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// Without a "url" extra nothing loads and no progress client is set, but the back
				// button still works.
				if (b.containsKey("url")) {
					webView.loadUrl(b.getString("url"));
					Log.e("URL", b.getString("url"));
					System.out.println(b.getString("url"));
					webView.setWebChromeClient(new WebChromeClient() {
						public void onProgressChanged(WebView view, int progress) {
							pb.setVisibility(View.VISIBLE);
			                pb.setProgress(progress);
			                // Each callback shows the bar again, so at 60 it is visible and at 80
			                // it disappears before the page finishes.
			                if(progress>75)
			                {
			                	pb.setVisibility(View.GONE);
			                }
			            }
					});
				}
			}
		}
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				WeiboWeb.this.finish();
                startActivity(new Intent(WeiboWeb.this,MainActivity.class));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first Back press of a held key; every other key returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			WeiboWeb.this.finish();
            startActivity(new Intent(WeiboWeb.this,MainActivity.class));
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
