/*
 * Shows the weibo layout and adds no behaviour of its own.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;

public class WeiboActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weibo);
	}
}
