/*
 * Shows a text page loaded from an app asset whose name is built from the type and position
 * extras, under a heading from the titleName extra. onCreate binds the views and fills them only
 * when a type extra is present. It wires both the header button and the back image to finish the
 * screen. openTxt reads the asset byte by byte and decodes it as GB2312.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class JijiuTextActivity extends Activity{

	ImageView topBack;
	TextView contentView, titleText; 
	Button detailButton;
	Context context;
	TextView topText;
	String titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView, so this precedes the layout
		// inflation below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiutext);
		context = this.getApplication();
		
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without a type key nothing is loaded and the layout's default texts stay; if only type
		// is present, position reads as 0 and titleName as null.
		if (bundle!= null && bundle.containsKey("type")) {
		type = bundle.getInt("type");
		position = bundle.getInt("position");
		titleName = bundle.getString("titleName");
		titleText.setText(titleName);
		System.out.println(type+"_"+position);
		try {
			// The asset name is type_position plus .txt, so type 2 and position 5 open 2_5.txt;
			// any failure such as a missing asset is swallowed and the content text stays
			// unchanged.
			contentView.setText(openTxt(type+"_"+position));
		} catch (Exception e) {
		}
		}
		onClickListener();
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		topText = (TextView)findViewById(R.id.jijiu_topText);
		titleText = (TextView)findViewById(R.id.jijiutext_top_title);
		detailButton = (Button)findViewById(R.id.jijiutext_top_button);
		contentView = (TextView)findViewById(R.id.jijiutext_content);
		
		topText.setText(getString(R.string.jijiu_name));
		
	}
	
	private void onClickListener() {
		detailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//读取txt文件
	private String openTxt(String txtFileName) throws IOException{
		AssetManager am = context.getAssets();
		InputStream is = am.open(txtFileName+".txt");
		ByteArrayBuffer bb = new ByteArrayBuffer(500);
	    try  
	    {  
	        // A read error is only printed, so the bytes collected so far are still decoded below.
	        for (int current = 0; (current = is.read()) != -1; )  
	            bb.append(current);  
	    }  
	    catch (Exception exception)  
	    {  
	        exception.printStackTrace();  
	    }
	    finally
	    {
	        is.close();
	    }
	    // The whole buffer is decoded as GB2312, so asset files must use that encoding to display
	    // correctly.
	    String txtString = EncodingUtils.getString(bb.toByteArray(), "GB2312");
		return txtString;
	}
	/**
	 * Set only from the extras in onCreate; otherwise both stay 0.
	 */
	int type, position;
}
