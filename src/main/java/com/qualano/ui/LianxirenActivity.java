/*
 * Shows a settings screen with a title, a summary and three contact rows. Tapping a row opens
 * LianxirenEdit with an int extra "lianxirenType" of 1, 2 or 3, so the editor works on that slot.
 * onCreate finds the views and sets the texts through initValue, then attaches the row listeners
 * and a back button that closes this screen.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LianxirenActivity extends Activity{
	RelativeLayout lianxiren1;
	RelativeLayout lianxiren2;
	RelativeLayout lianxiren3;
	TextView topText;
	ImageView topBack;
	TextView topSummary;
	Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_lianxiren_setting);
        // Used only as the Context that names the target class in each row's Intent.
        context=getApplicationContext();
        // initValue must run before onClick, because the row listeners are attached to the fields
        // that initView fills; reversing the order would throw a NullPointerException.
        initValue();
        onClick();
        // The back button is looked up here rather than in initView, and it only finishes this
        // activity.
        topBack=(ImageView) findViewById(R.id.new_settings_back);
        topBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LianxirenActivity.this.finish();
			}
		});
    }
    
  //初始化组件
  	private void initView() {
  		topText=(TextView) findViewById(R.id.new_settings_topText);
  		topSummary=(TextView) findViewById(R.id.new_settings_topsummary);
  		lianxiren1=(RelativeLayout) findViewById(R.id.new_dingwei_lianxiren_layout_1);
  		lianxiren2=(RelativeLayout) findViewById(R.id.new_dingwei_lianxiren_layout_2);
  		lianxiren3=(RelativeLayout) findViewById(R.id.new_dingwei_lianxiren_layout_3);
  	}
  	
  	//初始化组件数据
  	private void initValue() {
  		initView();
  		topText.setText("联系人设置");
  		topSummary.setText("设置多个联系人,用于发送定位短信");
  	}
  	
  	//设置监听器
  	private void onClick() {
  		// Each row passes its own slot number. LianxirenEdit uses that number to choose the
  		// phone_number_N preference key and as the request code when picking a contact.
  		lianxiren1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置Intent
				Intent intent=new Intent();
				//设置Bundle
				Bundle bundle=new Bundle();
				//使用putInt方法将Type整形值打包
				bundle.putInt("lianxirenType", 1);
				//设置Intent目标文件
				intent.setClass(context, LianxirenEdit.class);
				//将bundle对象赋给intent
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
  		lianxiren2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置Intent
				Intent intent=new Intent();
				//设置Bundle
				Bundle bundle=new Bundle();
				//使用putInt方法将Type整形值打包
				bundle.putInt("lianxirenType", 2);
				//设置Intent目标文件
				intent.setClass(context, LianxirenEdit.class);
				//将bundle对象赋给intent
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
  		lianxiren3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置Intent
				Intent intent=new Intent();
				//设置Bundle
				Bundle bundle=new Bundle();
				//使用putInt方法将Type整形值打包
				bundle.putInt("lianxirenType", 3);
				//设置Intent目标文件
				intent.setClass(context, LianxirenEdit.class);
				//将bundle对象赋给intent
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
  	}
}
