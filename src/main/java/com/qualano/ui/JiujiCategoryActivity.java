/*
 * Lists the entries of one kit item chosen in JiujiActivity, each row with a checkbox whose state
 * is persisted through PreferenceHelper. initView reads the title resource, channel and item index
 * from the intent. A nested switch on the channel and index picks a string array, which is handed
 * to ListAdapter. Tapping a row opens JiujiCategoryDetailActivity with the channel, the index and
 * the row position. If the channel or index extra is missing, setup stops after the title, leaving
 * the list with no adapter or click listener.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.qualano.customview.CustomListView;
import com.qualano.utils.IntentTags;
import com.qualano.utils.PreferenceHelper;

/**
 * 急救分类二级界面
 */
public class JiujiCategoryActivity extends Activity {
	private CustomListView mListView;

	/**
	 * -1 marks a value absent from the intent; initView overwrites both from the extras before any
	 * row can be used.
	 */
	private int mChannelId=-1;
	private int mChannelIndex=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuji_category);

		initView();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	private void initView(){
		TextView tvTitle=(TextView) findViewById(R.id.jiuji_category_title);
		// A -1 result means no title extra, and the title view keeps its layout text.
		int titleRes=getIntent().getIntExtra(IntentTags.JIUJI_CHANNEL_TITLE, -1);
		if(titleRes!=-1){
			tvTitle.setText(titleRes);
		}

		mChannelId=getIntent().getIntExtra(IntentTags.JIUJI_CHANNEL, -1);		
		mChannelIndex=getIntent().getIntExtra(IntentTags.JIUJI_CHANNEL_INDEX, -1);
		// Both ids are needed to pick the data and to build the checkbox keys, so the list is left
		// unset when either is missing.
		if(mChannelId==-1||mChannelIndex==-1)return;

		mListView=(CustomListView) findViewById(R.id.category_list);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the row's index in the string array chosen below, and it is
				// forwarded as the item index.
				Intent intent=new Intent(JiujiCategoryActivity.this,JiujiCategoryDetailActivity.class);
				intent.putExtra(IntentTags.JIUJI_CHANNEL, mChannelId);
				intent.putExtra(IntentTags.JIUJI_CHANNEL_INDEX, mChannelIndex);
				intent.putExtra(IntentTags.JIUJI_CHANNEL_ITEM_INDEX, position);
				startActivity(intent);
			}
		});		

		// The adapter is attached while its data is still null, so the list starts empty until
		// setData and notifyDataSetChanged below.
		mAdapter=new ListAdapter(this);
		mListView.setAdapter(mAdapter);

		// The outer switch is on the channel and the inner on the item index, both using
		// JiujiActivity constants. Several cells share one array: jibenpeibei for index 0 of every
		// channel, and animal_hurt for both the HUWAI and FANGZAI entries. An index matching no
		// case leaves the data null, so getCount returns 0 and the list stays empty.
		switch (mChannelId) {
		case JiujiActivity.CHANNEL_JIAYONG:
			switch(mChannelIndex){
			case JiujiActivity.JIAYONG_JIBENPEIBEI:
				mAdapter.setData(getResources().getStringArray(R.array.jibenpeibei));
				break;
			case JiujiActivity.JIAYONG_CHUANGSHANGBAOZA:
				mAdapter.setData(getResources().getStringArray(R.array.chuangshangbaoza));
				break;
			case JiujiActivity.JIAYONG_QINGJIEXIAODU:
				mAdapter.setData(getResources().getStringArray(R.array.jiayong_qingjiexiaodu));
				break;
			case JiujiActivity.JIAYONG_CHANGYONGGONGJU:
				mAdapter.setData(getResources().getStringArray(R.array.changyongtools));
				break;
			case JiujiActivity.JIAYONG_YINGJIYAOPIN:					
				mAdapter.setData(getResources().getStringArray(R.array.yingjiyaopin));
				break;
			case JiujiActivity.JIAYONG_QITA:						
				mAdapter.setData(getResources().getStringArray(R.array.jiayong_qita));
				break;
			default:
				break;
			}			
			// Tells the list the data was replaced so it redraws with the new rows.
			mAdapter.notifyDataSetChanged();
			break;
		case JiujiActivity.CHANNEL_CHEZAI:
			switch(mChannelIndex){
			case JiujiActivity.CHEZAI_JIBENPEIBEI:
				mAdapter.setData(getResources().getStringArray(R.array.jibenpeibei));
				break;
			case JiujiActivity.CHEZAI_CHUANGSHANGBAOZA:
				mAdapter.setData(getResources().getStringArray(R.array.chuangshangbaoza));
				break;
			case JiujiActivity.CHEZAI_QINGJIEXIAODU:
				mAdapter.setData(getResources().getStringArray(R.array.qingjiexiaodu));
				break;
			case JiujiActivity.CHEZAI_CHANGYONGGONGJU:
				mAdapter.setData(getResources().getStringArray(R.array.changyongtools));
				break;
			case JiujiActivity.CHEZAI_QIUSHENGGONGJU:					
				mAdapter.setData(getResources().getStringArray(R.array.chezai_qiushengtools));
				break;
			case JiujiActivity.CHEZAI_QITA:						
				mAdapter.setData(getResources().getStringArray(R.array.chezai_qita));
				break;
			default:
				break;
			}			
			mAdapter.notifyDataSetChanged();
			break;
		case JiujiActivity.CHANNEL_HUWAI:
			switch(mChannelIndex){
			case JiujiActivity.HUWAI_JIBENPEIBEI:
				mAdapter.setData(getResources().getStringArray(R.array.jibenpeibei));
				break;
			case JiujiActivity.HUWAI_CHUANGSHANGBAOZA:
				mAdapter.setData(getResources().getStringArray(R.array.chuangshangbaoza));
				break;
			case JiujiActivity.HUWAI_QINGJIEXIAODU:
				mAdapter.setData(getResources().getStringArray(R.array.qingjiexiaodu));
				break;
			case JiujiActivity.HUWAI_CHANGYONGGONGJU:
				mAdapter.setData(getResources().getStringArray(R.array.changyongtools));
				break;
			case JiujiActivity.HUWAI_QIUSHENGGONGJU:					
				mAdapter.setData(getResources().getStringArray(R.array.huwai_qiushengtools));
				break;
			case JiujiActivity.HUWAI_DONGWUSHANGHAI:
				mAdapter.setData(getResources().getStringArray(R.array.animal_hurt));
				break;
			case JiujiActivity.HUWAI_QITA:						
				mAdapter.setData(getResources().getStringArray(R.array.huwai_qita));
				break;
			default:
				break;
			}			
			mAdapter.notifyDataSetChanged();
			break;
		case JiujiActivity.CHANNEL_FANGZAI:
			switch(mChannelIndex){
			case JiujiActivity.FANGZAI_JIBENPEIBEI:
				mAdapter.setData(getResources().getStringArray(R.array.jibenpeibei));
				break;
			case JiujiActivity.FANGZAI_YINGYANGBUCHONG:
				mAdapter.setData(getResources().getStringArray(R.array.yingyangbuchong));
				break;
			case JiujiActivity.FANGZAI_QIUSHENGGONGJU:
				mAdapter.setData(getResources().getStringArray(R.array.fangzai_qiushengtools));
				break;
			case JiujiActivity.FANGZAI_DONGWUSHANGHAI:
				mAdapter.setData(getResources().getStringArray(R.array.animal_hurt));
				break;
			case JiujiActivity.FANGZAI_QITA:						
				mAdapter.setData(getResources().getStringArray(R.array.fangzai_qita));
				break;
			default:
				break;
			}			
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}		
	}

	/**
	 * Created in initView only after both ids are present.
	 */
	private ListAdapter mAdapter;
	class ListAdapter extends BaseAdapter{

		/**
		 * Null until setData; getCount reports 0 and getItem returns null in that state.
		 */
		private String[] mDataList;//分类条目标题

		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			mInflater=LayoutInflater.from(context);
		}

		public void setData(String[] list){
			mDataList=list;
		}

		@Override
		public int getCount() {
			return mDataList==null?0:mDataList.length;
		}

		@Override
		public Object getItem(int position) {
			return mDataList==null?null:mDataList[position];
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, matching the position passed to the detail screen.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// the tag so later binds skip findViewById.
			ViewHolder holder = null;  
			if (convertView == null)   {    				
				convertView = mInflater.inflate(R.layout.jiuji_category_item, null);

				holder = new ViewHolder();             
				holder.name = (TextView) convertView.findViewById(R.id.item_title);
				holder.check = (CheckBox) convertView.findViewById(R.id.item_check);

				convertView.setTag(holder);   
			}else{
				holder = (ViewHolder) convertView.getTag(); 
			}

			final String title=mDataList[position];
			holder.name.setText(title);

			// The listener is replaced before setChecked so a recycled row's old listener, still
			// bound to an earlier title, cannot write this row's state under that earlier key.
			// setChecked below then fires the new listener, which writes the restored value back
			// under the same key.
			holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The key joins channel, index and title: channel 1, index 2, title "T" gives
					// key "1,2T", so kits sharing an item keep their own marks.
					PreferenceHelper.setBoolean(JiujiCategoryActivity.this, 
							mChannelId+","+mChannelIndex+title, isChecked);
				}
			});

			// Restores the mark under the same channel, index and title key that the listener
			// writes.
			holder.check.setChecked(PreferenceHelper.getBoolean(
					                                    JiujiCategoryActivity.this,
					                                    mChannelId+","+mChannelIndex+title));


			return convertView;

		}

		/**
		 * Holds one row's title and checkbox views, found once at inflation and reused through the
		 * view tag.
		 */
		class ViewHolder {
			TextView name;
			CheckBox check;			
		}		
	}	
}
