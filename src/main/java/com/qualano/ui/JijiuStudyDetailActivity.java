/*
 * Displays a title and a detail image, both taken from the launching intent's extras.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualano.utils.IntentTags;

public class JijiuStudyDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiu_studydetail);
		TextView tvTitle = (TextView) findViewById(R.id.studydetail_title);
		ImageView ivDetail = (ImageView) findViewById(R.id.study_detail);
		String title = getIntent().getStringExtra(IntentTags.JIJIU_CHANNEL_DETAIL_TITLE);
		tvTitle.setText(title);
		// 0 is the default when the extra is absent, and then the image view is left as the layout
		// defines it.
		int resId = getIntent().getIntExtra(IntentTags.JIJIU_CHANNEL_DETAIL_RES, 0);
		if (resId != 0) {
			ivDetail.setImageResource(resId);
		}
	}
}
