/*
 * Shows four topic buttons, and each one opens a shared pop-up dialog that lists that topic's
 * entries as buttons; tapping an entry starts JijiuStudyIntroActivity with the topic, the entry's
 * position and its title string resource. initView builds the dialog and its reusable vertical
 * LinearLayout once, and onClick then refills that layout through initPopDialogView before
 * showPopDialog displays it. The CHANNEL_ constants are row indices into channelResId, and each
 * other group of topic constants gives column indices within one row. An options menu offers
 * settings, help and exit.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.qualano.utils.IntentTags;

public class JijiuActivity extends Activity implements OnClickListener{
	/**
	 * Column indices within row CHANNEL_HEXINJIUHU of channelResId; e.g. JIUHU_BAOZHA = 3 selects
	 * R.string.jiuhu_baozha.
	 */
	public static final int JIUHU_ZHIXUE = 5;
	public static final int JIUHU_GUZHE = 4;
	public static final int JIUHU_BAOZHA = 3;
	public static final int JIUHU_BABYXINFEI = 2;
	public static final int JIUHU_CHILDXINFEI = 1;
	public static final int JIUHU_ADULTXINFEI = 0;
	/**
	 * Column indices within row CHANNEL_DONGWUSHANGHAI.
	 */
	public static final int SHANGHAI_SHESHANG = 1;
	public static final int SHANGHAI_QUANSHANG = 0;
	/**
	 * Column indices within row CHANNEL_CHANGJIANJIZHENG.
	 */
	public static final int JIZHENG_ZHONGSHU = 5;
	public static final int JIZHENG_ZHONGFENG = 4;
	public static final int JIZHENG_NIUSHANG = 3;
	public static final int JIZHENG_YESHI = 2;
	public static final int JIZHENG_SHIWUZHONGDU = 1;
	public static final int JIZHENG_YIYANGHUATAN = 0;
	/**
	 * Column indices within row CHANNEL_ZAIHAITAOSHENG.
	 */
	public static final int TAOSHENG_DIZHEN = 2;
	public static final int TAOSHENG_NISHUI = 1;
	public static final int TAOSHENG_HUOZAI = 0;
	/**
	 * Row indices into channelResId, passed as channelId to initPopDialogView and from there to
	 * the next screen.
	 */
	public static final int CHANNEL_DONGWUSHANGHAI = 3;
	public static final int CHANNEL_CHANGJIANJIZHENG = 2;
	public static final int CHANNEL_ZAIHAITAOSHENG = 1;
	public static final int CHANNEL_HEXINJIUHU = 0;
	/*Menu*/
	public static final int REFRESH = 0;
	/**
	 * Menu item ids; onCreateOptionsMenu adds SETTING, EXIT and HELP.
	 */
	public static final int SETTING = 1;
	public static final int EXIT = 2;
	public static final int ENDS = 3;
	public static final int HELP = 5;
	
	private Button mJiuhuBtn;
	private Button mTaoshengBtn;
	private Button mJizhengBtn;
	private Button mShanghaiBtn;
	
	/**
	 * One dialog and one content layout serve every topic; initPopDialogView clears and refills
	 * the layout each time.
	 */
	private Dialog mPopDialog;
	private LinearLayout mPopDialogContent;
	
	
	/**
	 * Title string resources per topic: the row is a CHANNEL_ value and the column is the entry's
	 * position, which is also the index sent to the next screen. Row lengths are 6, 3, 6 and 2,
	 * matching the item counts onClick passes.
	 */
	private int channelResId[][] = new int[][]{
		{
			R.string.jiuhu_xinfeifusu, R.string.jiuhu_ertongxinfeifusu, R.string.jiuhu_yingerxinfeifusu,
			R.string.jiuhu_baozha, R.string.jiuhu_guzheguding, R.string.jiuhu_zhixue
		},
		{
			R.string.taosheng_huozai, R.string.taosheng_nishui, R.string.taosheng_dizhen
		},
		{
			R.string.jizheng_yiyanghuatanzhongdu, R.string.jizheng_shiwuzhongdu, R.string.jizheng_yeshi,
			R.string.jizheng_niushang, R.string.jizheng_zhongfeng, R.string.jizheng_zhongshu
		},
		{
			R.string.shanghai_quanyaoshang, R.string.shanghai_sheyaoshang
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiu);
		initView();
	}

	private void initView() {
		mJiuhuBtn = (Button) findViewById(R.id.btn_jiuhu);
		mTaoshengBtn = (Button) findViewById(R.id.btn_taosheng);
		mJizhengBtn = (Button) findViewById(R.id.btn_jizheng);
		mShanghaiBtn = (Button) findViewById(R.id.btn_shanghai);
		
		mJiuhuBtn.setOnClickListener(this);
		mTaoshengBtn.setOnClickListener(this);
		mJizhengBtn.setOnClickListener(this);
		mShanghaiBtn.setOnClickListener(this);
		
		mPopDialog = new Dialog(this, R.style.dialogContainer);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mPopDialogContent = new LinearLayout(this);
		mPopDialogContent.setLayoutParams(params);
		mPopDialogContent.setOrientation(LinearLayout.VERTICAL);
		mPopDialogContent.setBackgroundResource(R.drawable.jijiu_dialog_bg);
	}
	
	/**
	 * If the dialog is already up, it is dismissed and shown again; otherwise it is simply shown,
	 * so either way it ends up visible with the content just set.
	 */
	private void showPopDialog() {
		if (!mPopDialog.isShowing()) {
			mPopDialog.show();
		}else {
			mPopDialog.dismiss();
			mPopDialog.show();
		}
	}
	
	private void dismissPopDialog() {
		if (mPopDialog.isShowing()) {
			mPopDialog.dismiss();
		}
	}
	
	/**
	 * Rebuilds the dialog content with itemNum buttons taken from row channelId of channelResId;
	 * itemNum must not exceed that row's length, or the lookup throws
	 * ArrayIndexOutOfBoundsException. removeAllViews drops the previous topic's buttons first.
	 */
	private void initPopDialogView(final int channelId, int itemNum) {
		mPopDialogContent.removeAllViews();
		for (int i = 0; i < itemNum; i++) {
			Button btn = new Button(this);
			// Copied into finals so that each click listener captures this iteration's values.
			final int index = i;
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: the first button gets 15 above and 10 below, the last gets 15
			// below, and the rest get 10 below, so for itemNum 3 the gaps from top to bottom are
			// 15, 10, 10, 15. With itemNum 1 only the first branch runs, and the bottom margin is
			// 10.
			if (i == 0) {
				params.topMargin = 15;
				params.bottomMargin = 10;
			}else if (i == itemNum - 1) {
				params.bottomMargin = 15;
			}else {
				params.bottomMargin = 10;
			}
			params.leftMargin = 15;
			params.rightMargin = 15;
			btn.setLayoutParams(params);
			final int resId = channelResId[channelId][i];
			btn.setText(resId);
			btn.setTextSize(18);
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.blue_long_btn);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The next screen gets the row, the column and the title resource id, e.g.
					// channelId 1 and index 2 with R.string.taosheng_dizhen.
					Intent intent = new Intent(JijiuActivity.this, JijiuStudyIntroActivity.class);
					intent.putExtra(IntentTags.JIJIU_CHANNEL, channelId);
					intent.putExtra(IntentTags.JIJIU_CHANNEL_INDEX, index);
					intent.putExtra(IntentTags.JIJIU_CHANNEL_TITLE, resId);
					startActivity(intent);
				}
			});
			mPopDialogContent.addView(btn);
		}
		// Attaches the refilled layout as the dialog's content; this runs before showPopDialog, so
		// the new buttons are what appears.
		mPopDialog.setContentView(mPopDialogContent);
	}
	
	@Override
	public void onClick(View v) {
		// Each topic button passes its CHANNEL_ row and that row's full length, so every title of
		// the topic is listed.
		switch (v.getId()) {
		case R.id.btn_jiuhu:
			initPopDialogView(CHANNEL_HEXINJIUHU, 6);
			showPopDialog();
			break;
		case R.id.btn_taosheng:
			initPopDialogView(CHANNEL_ZAIHAITAOSHENG, 3);
			showPopDialog();
			break;
		case R.id.btn_jizheng:
			initPopDialogView(CHANNEL_CHANGJIANJIZHENG, 6);
			showPopDialog();
			break;
		case R.id.btn_shanghai:
			initPopDialogView(CHANNEL_DONGWUSHANGHAI, 2);
			showPopDialog();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// HELP opens NewSettingListViewActivity with int extra "type" 6, SETTING opens
		// SettingActivity, and EXIT finishes this activity. The super call still runs afterwards,
		// and its result is returned.
		switch (item.getItemId()) {
		case HELP:
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			intent1.setClass(this, NewSettingListViewActivity.class);
			bundle1.putInt("type", 6); 
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case SETTING:
			Intent intent3 = new Intent();
			intent3.setClass(JijiuActivity.this, SettingActivity.class);
			startActivity(intent3);
			break;
		case EXIT:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order argument, not the order of the add calls, sets placement: settings (1), help
		// (2), exit (3).
		menu.add(0, SETTING, 1, "设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, EXIT, 3, "退出").setIcon(R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, HELP, 2, "帮助").setIcon(R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}
}
