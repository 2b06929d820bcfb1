/*
 * Shows the contact screen with a fixed title and no other data; tapping the back image finishes
 * the activity and returns to the screen that started it.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactUsActivity extends Activity {
	TextView topText;
	ImageView topBack;
	
	TextView infoText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the title bar is removed
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_us);
		
		topText=(TextView) findViewById(R.id.jijiu_topText);
		topText.setText("联系我们");
		topBack=(ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

}
