/*
 * Shows the introduction screen for one topic, chosen by a channel id and an index within that
 * channel, both passed as intent extras. onCreate binds the views and then calls initStudyIntro.
 * That method uses a nested switch to pick a header image and build item rows through addItemView
 * from paired title and info string arrays. It also picks the drawable for the detailed page. That
 * drawable waits in mDetailRes until the start button is tapped, when onClick passes it with a
 * composed title to JijiuStudyDetailActivity.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualano.utils.IntentTags;

public class JijiuStudyIntroActivity extends Activity implements View.OnClickListener{
	private Button mBeginStudyBtn;
	private LinearLayout mItemsLayout;
	private ImageView mHeadImage;
	private TextView mTitle;
	//心肺复苏头部视图
	private View mXinfeiView;
	/**
	 * Drawable id for the detail page, set by whichever topic case initStudyIntro matches; it
	 * stays 0 when the extras are missing or no case matches, and that 0 is still sent on to the
	 * detail screen.
	 */
	private int mDetailRes = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiu_studyintro);
		mBeginStudyBtn = (Button)findViewById(R.id.begin_study);
		mBeginStudyBtn.setOnClickListener(this);
		mItemsLayout = (LinearLayout)findViewById(R.id.item_view);
		mXinfeiView = findViewById(R.id.xinfei_head);
		mHeadImage = (ImageView)findViewById(R.id.head_image);
		mTitle = (TextView)findViewById(R.id.studyintro_title);
		// Must run after every view field above is bound, since it writes to mTitle, mHeadImage,
		// mXinfeiView and mItemsLayout.
		initStudyIntro();
	}
	private void initStudyIntro(){
		// -1 is the missing-extra default for both values; if either is absent the method returns
		// early, leaving the layout's default header, no item rows and mDetailRes at 0.
		int channelId = getIntent().getIntExtra(IntentTags.JIJIU_CHANNEL, -1);
		int channelIndex = getIntent().getIntExtra(IntentTags.JIJIU_CHANNEL_INDEX, -1);
		if(channelId == -1 || channelIndex == -1){
			return;
		}
		// A title resource of 0 means none was passed, so the layout's own title text is kept.
		int titleRes = getIntent().getIntExtra(IntentTags.JIJIU_CHANNEL_TITLE, 0);
		if(titleRes != 0){
			mTitle.setText(titleRes);
		}
		// The outer switch selects the channel and the inner switch the topic within it; any
		// combination not listed adds no rows and leaves the header, title extra aside, and
		// mDetailRes unchanged.
		switch(channelId){
		case JijiuActivity.CHANNEL_HEXINJIUHU://救护
			switch(channelIndex){
			case JijiuActivity.JIUHU_ADULTXINFEI://成人心肺复苏
				// Only this case shows the extra header view and gives the play button its click
				// listener, instead of swapping the header image.
				mXinfeiView.setVisibility(View.VISIBLE);
				ImageView ivPlay = (ImageView)findViewById(R.id.play_video);
				ivPlay.setOnClickListener(this);
				// Each loop bound must not exceed the length of its paired title and info arrays,
				// or the indexing throws; j is passed as itemNum, so these rows are labelled 1 to
				// 5.
				for (int j = 0; j < 5; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.adultxinfei_title)[j],
							getResources().getStringArray(R.array.adultxinfei_info)[j]);
				}
				mDetailRes = R.drawable.jiuhu_adultxinfei_detail;
				break;
			case JijiuActivity.JIUHU_CHILDXINFEI://儿童心肺复苏
				mHeadImage.setImageResource(R.drawable.jiuhu_childxinfei);
				for (int j = 0; j < 5; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.childxinfei_title)[j],
							getResources().getStringArray(R.array.childxinfei_info)[j]);
				}
				mDetailRes = R.drawable.jiuhu_childxinfei_detail;
				break;
			case JijiuActivity.JIUHU_BABYXINFEI://幼儿心肺复苏
				mHeadImage.setImageResource(R.drawable.jiuhu_babyxinfei);
				for (int j = 0; j < 5; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.babyxinfei_title)[j],
							getResources().getStringArray(R.array.babyxinfei_info)[j]);
				}
				mDetailRes = R.drawable.jiuhu_babyxinfei_detail;
				break;
			case JijiuActivity.JIUHU_BAOZHA://爆炸
				mHeadImage.setImageResource(R.drawable.jiuhu_baozha);
				// A single row with the state badge, labelled 1.
				addItemView(0, R.drawable.state, getResources().getStringArray(R.array.baoza_title)[0],
						getResources().getStringArray(R.array.baoza_info)[0]);
				mDetailRes = R.drawable.jiuhu_baoza_detail;
				break;
			case JijiuActivity.JIUHU_GUZHE://骨折
				mHeadImage.setImageResource(R.drawable.jiuhu_guzhe);
				// Passing -1 leaves this first row's number blank and gives it the point badge;
				// the loop then adds array entries 1 and 2 with itemNum j-1, so they are labelled
				// 1 and 2 beneath the unnumbered row.
				addItemView(-1, R.drawable.point, getResources().getStringArray(R.array.guzhe_title)[0],
						getResources().getStringArray(R.array.guzhe_info)[0]);
				for (int j = 1; j < 3; j++) {
					addItemView(j-1, R.drawable.state, getResources().getStringArray(R.array.guzhe_title)[j],
							getResources().getStringArray(R.array.guzhe_info)[j]);
				}
				mDetailRes = R.drawable.jiuhu_guzhe_detail;
				break;
			case JijiuActivity.JIUHU_ZHIXUE://止血包扎
				mHeadImage.setImageResource(R.drawable.jiuhu_zhixue);
				// The badge drawable is only the number's background, so the state and step cases
				// number their rows the same way.
				for (int j = 0; j < 2; j++) {
					addItemView(j, R.drawable.state, getResources().getStringArray(R.array.zhixue_title)[j],
							getResources().getStringArray(R.array.zhixue_info)[j]);
				}
				mDetailRes = R.drawable.jiuhu_zhixue_detail;
				break;
			}
			break;
		case JijiuActivity.CHANNEL_ZAIHAITAOSHENG://逃生
			switch(channelIndex){
			case JijiuActivity.TAOSHENG_HUOZAI://火灾逃生
				mHeadImage.setImageResource(R.drawable.taosheng_huozai);
				for (int j = 0; j < 3; j++) {
					addItemView(j, R.drawable.state, getResources().getStringArray(R.array.huozai_title)[j],
							getResources().getStringArray(R.array.huozai_info)[j]);
				}
				mDetailRes = R.drawable.taosheng_huozai_detail;
				break;
			case JijiuActivity.TAOSHENG_NISHUI:
				mHeadImage.setImageResource(R.drawable.taosheng_nishui);
				for (int j = 0; j < 2; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.nishui_title)[j],
							getResources().getStringArray(R.array.nishui_info)[j]);
				}
				mDetailRes = R.drawable.taosheng_nishui_detail;
				break;
			case JijiuActivity.TAOSHENG_DIZHEN:
				mHeadImage.setImageResource(R.drawable.taosheng_dizhen);
				for (int j = 0; j < 3; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.dizhen_title)[j],
							getResources().getStringArray(R.array.dizhen_info)[j]);
				}
				mDetailRes = R.drawable.taosheng_dizhen_detail;
				break;
			}
			break;
		case JijiuActivity.CHANNEL_CHANGJIANJIZHENG://急症
			switch(channelIndex){
			case JijiuActivity.JIZHENG_YIYANGHUATAN://一氧化碳中毒
				mHeadImage.setImageResource(R.drawable.jizheng_yiyanghuatan);
				for (int j = 0; j < 3; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.yiyanghuatan_title)[j],
							getResources().getStringArray(R.array.yiyanghuatan_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_yiyanghuatan_detail;
				break;
			case JijiuActivity.JIZHENG_SHIWUZHONGDU://食物中毒
				mHeadImage.setImageResource(R.drawable.jizheng_shiwuzhongdu);
				for (int j = 0; j < 3; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.shiwuzhongdu_title)[j],
							getResources().getStringArray(R.array.shiwuzhongdu_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_shiwu_detail;
				break;
			case JijiuActivity.JIZHENG_YESHI://噎食
				mHeadImage.setImageResource(R.drawable.jizheng_yeshi);
				for (int j = 0; j < 3; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.yeshi_title)[j],
							getResources().getStringArray(R.array.yeshi_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_yeshi_detail;
				break;
			case JijiuActivity.JIZHENG_NIUSHANG://扭伤处理
				mHeadImage.setImageResource(R.drawable.jizheng_niushang);
				for (int j = 0; j < 4; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.niushangchuli_title)[j],
							getResources().getStringArray(R.array.niushangchuli_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_niushang_detail;
				break;
			case JijiuActivity.JIZHENG_ZHONGFENG://中风
				mHeadImage.setImageResource(R.drawable.jizheng_zhongfeng);
				for (int j = 0; j < 2; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.zhongfeng_title)[j],
							getResources().getStringArray(R.array.zhongfeng_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_zhongfeng_detail;
				break;
			case JijiuActivity.JIZHENG_ZHONGSHU://中暑
				mHeadImage.setImageResource(R.drawable.jizheng_zhongshu);
				for (int j = 0; j < 2; j++) {
					addItemView(j, R.drawable.state, getResources().getStringArray(R.array.zhongshu_title)[j],
							getResources().getStringArray(R.array.zhongshu_info)[j]);
				}
				mDetailRes = R.drawable.jizheng_zhongshu_detail;
				break;
			}
			break;
		case JijiuActivity.CHANNEL_DONGWUSHANGHAI://伤害
			switch(channelIndex){
			case JijiuActivity.SHANGHAI_QUANSHANG:
				mHeadImage.setImageResource(R.drawable.shanghai_quanshang);
				addItemView(0, R.drawable.state, getResources().getStringArray(R.array.quanshang_title)[0],
						getResources().getStringArray(R.array.quanshang_info)[0]);
				mDetailRes = R.drawable.shanghai_quanshang_detail;
				break;
			case JijiuActivity.SHANGHAI_SHESHANG:
				mHeadImage.setImageResource(R.drawable.shanghai_sheshang);
				for (int j = 0; j < 4; j++) {
					addItemView(j, R.drawable.step, getResources().getStringArray(R.array.sheshang_title)[j],
							getResources().getStringArray(R.array.sheshang_info)[j]);
				}
				mDetailRes = R.drawable.shanghai_sheshang_detail;
				break;
			}
			break;
		}
		
	}
	/**
	 * Appends one row to mItemsLayout: itemNum is zero-based and shown as itemNum+1 (0 becomes
	 * "1"), while -1 leaves the number text as inflated; itemNumBgRes is the drawable behind that
	 * number.
	 */
	private void addItemView(int itemNum, int itemNumBgRes, String itemTitle, String itemInfo){
		// Inflated without a parent, so the item root's layout_ attributes are not applied.
		// addView gives it the params below, with a bottom margin.
		View item = getLayoutInflater().inflate(R.layout.jijiu_studyintro_item, null);
		TextView num = (TextView)item.findViewById(R.id.item_number);
		if(itemNum != -1){
			num.setText(String.valueOf(itemNum+1));
		}
		// The background is applied even when the number is blank, so an unnumbered row still
		// shows its badge.
		num.setBackgroundResource(itemNumBgRes);
		TextView title = (TextView)item.findViewById(R.id.item_title);
		title.setText(itemTitle);
		TextView info = (TextView)item.findViewById(R.id.item_info);
		info.setText(itemInfo);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so this gap is 10 px whatever the screen density.
		lp.bottomMargin = 10;
		// Rows appear in call order, so the order of addItemView calls in initStudyIntro is the
		// order on screen.
		mItemsLayout.addView(item, lp);
	}
	@Override
	public void onClick(View v){
		if(v.getId() == R.id.play_video){
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.begin_study){
			// Re-reads the title extra rather than caching it; with no title resource the detail
			// heading is only the fixed suffix below.
			int channelTitleRes = getIntent().getIntExtra(IntentTags.JIJIU_CHANNEL_TITLE, 0);
			String detailTitle = "";
			if(channelTitleRes != 0){
				detailTitle = getString(channelTitleRes);
			}
			detailTitle = detailTitle + "图文详解";
			Intent intent = new Intent(this, JijiuStudyDetailActivity.class);
			intent.putExtra(IntentTags.JIJIU_CHANNEL_DETAIL_TITLE, detailTitle);
			// Whatever initStudyIntro left in mDetailRes is passed on unchanged, 0 when no topic
			// matched.
			intent.putExtra(IntentTags.JIJIU_CHANNEL_DETAIL_RES, mDetailRes);
			startActivity(intent);
		}
	}
}
