/*
 * Shows four channel buttons; a click on one refills a single reused dialog with one button per
 * item of that channel and shows it. Item labels come from channelResId, indexed by channel and
 * item position. Clicking an item starts JiujiCategoryActivity with the channel id, the item index
 * and the label's string resource id as extras. The options menu has three entries: one opens
 * SettingActivity, one finishes the activity, and one opens NewSettingListViewActivity. initView
 * must run before any click, because it creates the dialog and the content layout that every click
 * reuses.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualano.utils.IntentTags;

public class JiujiActivity extends Activity implements OnClickListener {
	/**
	 * CHANNEL_* values are the row indices of channelResId and are sent as the channel extra;
	 * JiujiCategoryActivity switches on the same constants to pick its data.
	 */
	public static final int CHANNEL_JIAYONG=0;
	public static final int CHANNEL_CHEZAI=1;
	public static final int CHANNEL_HUWAI=2;
	public static final int CHANNEL_FANGZAI=3;
	
	/**
	 * 家用急救项目id
	 */
	public static final int JIAYONG_JIBENPEIBEI=0;
	public static final int JIAYONG_CHUANGSHANGBAOZA=1;
	public static final int JIAYONG_QINGJIEXIAODU=2;
	public static final int JIAYONG_CHANGYONGGONGJU=3;	
	public static final int JIAYONG_YINGJIYAOPIN=4;
	public static final int JIAYONG_QITA=5;
	
	/**
	 * 车载急救项目id
	 */
	public static final int CHEZAI_JIBENPEIBEI=0;
	public static final int CHEZAI_CHUANGSHANGBAOZA=1;
	public static final int CHEZAI_QINGJIEXIAODU=2;
	public static final int CHEZAI_CHANGYONGGONGJU=3;	
	public static final int CHEZAI_QIUSHENGGONGJU=4;
	public static final int CHEZAI_QITA=5;
	
	
	/**
	 * 户外急救项目id
	 */
	public static final int HUWAI_JIBENPEIBEI=0;
	public static final int HUWAI_CHUANGSHANGBAOZA=1;
	public static final int HUWAI_QINGJIEXIAODU=2;
	public static final int HUWAI_CHANGYONGGONGJU=3;
	public static final int HUWAI_QIUSHENGGONGJU=4;
	public static final int HUWAI_DONGWUSHANGHAI=5;
	public static final int HUWAI_QITA=6;
	
	
	/**
	 * 防灾急救项目id
	 */
	public static final int FANGZAI_JIBENPEIBEI=0;
	public static final int FANGZAI_YINGYANGBUCHONG=1;
	public static final int FANGZAI_QIUSHENGGONGJU=2;
	public static final int FANGZAI_DONGWUSHANGHAI=3;
	public static final int FANGZAI_QITA=4;
	
	/**
	 * SETTING, EXIT and HELP are the ids that onCreateOptionsMenu adds and onOptionsItemSelected
	 * matches on.
	 */
	public static final int REFRESH=  0 ;
	public static final int SETTING=  1 ;
	public static final int EXIT=  2 ;
	public static final int ENDS=  3 ;
	public static final int HELP=  5 ;
	
	private Button mJiayongBtn;
	private Button mChezaiBtn;
	private Button mHuwaiBtn;
	private Button mFangzaiBtn;
	
	/**
	 * One LinearLayout serves as the content of the dialog for every channel; initPopDialogView
	 * clears it and refills it on each click.
	 */
	private LinearLayout mPopDialogContent;
	private Dialog mPopDialog;
	
	/**
	 * Row i lists the item labels of channel i in display order, and column j is the item index
	 * sent on. The per-channel item constants must therefore follow the order of their row, e.g.
	 * HUWAI_DONGWUSHANGHAI=5 is the sixth entry of row 2, jiuji_dongwushanghai. The row lengths 6,
	 * 6, 7 and 5 must match the itemNum values passed in onClick.
	 */
	private int[][] channelResId={{R.string.jiuji_jibenpeibei,R.string.jiuji_chuangshangbaoza,R.string.jiuji_qingjiexiaodu,R.string.jiuji_changyonggongju,R.string.jiuji_yingjiyaopin,R.string.jiuji_qita},
								   {R.string.jiuji_jibenpeibei,R.string.jiuji_chuangshangbaoza,R.string.jiuji_qingjiexiaodu,R.string.jiuji_changyonggongju,R.string.jiuji_qiushenggongju,R.string.jiuji_qita},
								   {R.string.jiuji_jibenpeibei,R.string.jiuji_chuangshangbaoza,R.string.jiuji_qingjiexiaodu,R.string.jiuji_changyonggongju,R.string.jiuji_qiushenggongju,R.string.jiuji_dongwushanghai,R.string.jiuji_qita},
			                       {R.string.jiuji_jibenpeibei,R.string.jiuji_yingyangbuchong,R.string.jiuji_qiushenggongju,R.string.jiuji_dongwushanghai,R.string.jiuji_qita}};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuji);
		
		initView();
	}
	
	private void initView(){
		mJiayongBtn=(Button) findViewById(R.id.btn_jiayong);
		mChezaiBtn=(Button) findViewById(R.id.btn_chezai);
		mHuwaiBtn=(Button) findViewById(R.id.btn_huwai);
		mFangzaiBtn=(Button) findViewById(R.id.btn_fangzai);
		
		mJiayongBtn.setOnClickListener(this);
		mChezaiBtn.setOnClickListener(this);
		mHuwaiBtn.setOnClickListener(this);
		mFangzaiBtn.setOnClickListener(this);
		
		
		// The dialog is created once here and has no content until initPopDialogView sets
		// mPopDialogContent on it.
		mPopDialog=new Dialog(this,R.style.dialogContainer);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
				                              (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER_HORIZONTAL;
		mPopDialogContent=new LinearLayout(this);
		mPopDialogContent.setLayoutParams(params);
		mPopDialogContent.setOrientation(LinearLayout.VERTICAL);
		mPopDialogContent.setBackgroundResource(R.drawable.jijiu_dialog_bg);
	}
	
	/**
	 * When the dialog is already up, it is dismissed and shown again so it redisplays with the
	 * freshly built content; otherwise it is simply shown.
	 */
	private void showPopDialog(){
		if(!mPopDialog.isShowing()){
			mPopDialog.show();
		}else{
			mPopDialog.dismiss();
			mPopDialog.show();
		}
	}
	
	@SuppressWarnings("unused")
	private void dismissPopDialog(){
		if(mPopDialog.isShowing()){
			mPopDialog.dismiss();
		}
	}
	
	/**
	 * Builds itemNum buttons from row channelId of channelResId, so itemNum must not exceed that
	 * row's length.
	 */
	private void initPopDialogView(final int channelId,int itemNum){		
		// Clears the previous channel's buttons; without this, items of an earlier click would
		// stay in the list.
		mPopDialogContent.removeAllViews();
		for(int i=0;i<itemNum;i++){
			Button btn=new Button(this);
			
			// index and resId are final per-iteration copies, so each button's listener keeps its
			// own position and label.
			final int index=i;
			
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
					             (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Margins in pixels: the first button gets top 15 and bottom 10, middle ones bottom
			// 10, and the last bottom 15. With itemNum 6 this gives 15 above the first and below
			// the last. With itemNum 1, only the first-button branch runs, so the bottom margin is
			// 10.
			if(i==0){//第一个按钮
				params.topMargin=15;
				params.bottomMargin=10;
			}else{
				if(i==itemNum-1){//最后一个按钮
					params.bottomMargin=15;
				}else{
					params.bottomMargin=10;
				}
			}		
			params.leftMargin=15;
			params.rightMargin=15;
			btn.setLayoutParams(params);
			
			final int resId=channelResId[channelId][i];
			
			btn.setText(resId);
			btn.setTextSize(18);
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.blue_long_btn);
			
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(JiujiActivity.this,JiujiCategoryActivity.class);
					intent.putExtra(IntentTags.JIUJI_CHANNEL, channelId);
					intent.putExtra(IntentTags.JIUJI_CHANNEL_INDEX, index);
					// The title travels as a string resource id, not text, so the receiver can
					// pass it straight to setText.
					intent.putExtra(IntentTags.JIUJI_CHANNEL_TITLE, resId);
					startActivity(intent);
				}
			});
			
			mPopDialogContent.addView(btn);
		}
		
		// The same layout instance is set as content on every rebuild.
		mPopDialog.setContentView(mPopDialogContent);
	}

	@Override
	public void onClick(View v) {
		// Each case passes its channel's row length from channelResId as the item count.
		switch (v.getId()) {
		case R.id.btn_jiayong:
			initPopDialogView(CHANNEL_JIAYONG,6);
			showPopDialog();
			break;
		case R.id.btn_chezai:
			initPopDialogView(CHANNEL_CHEZAI,6);
			showPopDialog();
			break;
		case R.id.btn_huwai:
			initPopDialogView(CHANNEL_HUWAI,7);
			showPopDialog();
			break;
		case R.id.btn_fangzai:
			initPopDialogView(CHANNEL_FANGZAI,5);
			showPopDialog();
			break;			
		default:
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
        case SETTING:
        	startActivity( new Intent(this, SettingActivity.class)) ;
            break ;
        case EXIT:
            finish();          
            break ;
        case HELP:
            Intent intent = new Intent();
			Bundle bundle=new Bundle();
			intent.setClass(this, NewSettingListViewActivity.class);
			bundle.putInt("type", 6);
			intent.putExtras(bundle);
			startActivity(intent);
        	break;
        default:
        	break;
        }
    // Every branch falls through to the superclass call, and its result is returned.
    return super .onOptionsItemSelected(item) ;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The third argument is the sort order: Settings 1, Help 2, Exit 3. Help therefore shows
		// between the other two even though it is added last.
		menu.add( 0, SETTING,  1, "设置" ).setIcon(R.drawable.ic_menu_settings );
		menu.add( 0, EXIT,  3, "退出" ).setIcon(R.drawable.ic_menu_close_clear_cancel );
		menu.add( 0, HELP,  2, "帮助" ).setIcon(R.drawable.ic_menu_help );
	    return super .onCreateOptionsMenu(menu);
	 }
}
