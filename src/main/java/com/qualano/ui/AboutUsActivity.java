/*
 * Shows the about screen. It reads the installed package's version code, shows it in the version
 * label under a fixed title, and closes when the back image is tapped.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUsActivity extends Activity {
	TextView topText;
	ImageView topBack;
	TextView apkVersion;
	double currVersionCode;
	TextView infoText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
	       // If the package lookup throws, the error is only printed and currVersionCode keeps its
	       // default of 0, so the label still gets a value.
	       try {
	            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	            currVersionCode =  pi.versionCode; //获取当前程序的版本号
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        } 
	       
		topText=(TextView) findViewById(R.id.jijiu_topText);
		apkVersion=(TextView) findViewById(R.id.apk_sys_version);
		apkVersion.setText(currVersionCode+".0");
		topText.setText("关于我们");
		topBack=(ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

}
