/*
 * Shows a first-aid kit checklist: a ListView whose rows come from the array_jijiuxiang string
 * array, each with a checkbox whose state is kept in the private SharedPreferences file "j_file"
 * under the jijiuxiang keys. The inner adapter reads each row's stored flag through getBooleans
 * when it draws the row, and writes changes back through selectBoolean. Tapping a row opens
 * JijiuxiangContentActivity with the "jjx" key and a 1-based position. A one-button reminder
 * dialog appears each time the screen is created.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 急救箱类
 */
public class JijiuxiangActivity extends Activity{
	JijiuxiangAdapter jijiuxiangAdapter;
    ListView jijiuxiangListView;
    TextView topText;
    String topTitle;
    Context context;

	
	//记录位置值
	int positions;
	/**
	 * Row data built once by getData; the adapter's count and row text both come from it, so its
	 * order must match the preference keys by index.
	 */
	ArrayList<Map<String, Object>> al;
	SharedPreferences settings;
	/**
	 * Created once in onCreate and reused by selectBoolean for every write.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Preference keys indexed by list position; getBooleans and selectBoolean map positions 0 to
	 * 21 onto them.
	 */
	public final static String JIJIUXIANG0="jijiuxiang0";
	public final static String JIJIUXIANG1="jijiuxiang1";
	public final static String JIJIUXIANG2="jijiuxiang2";
	public final static String JIJIUXIANG3="jijiuxiang3";
	public final static String JIJIUXIANG4="jijiuxiang4";
	public final static String JIJIUXIANG5="jijiuxiang5";
	public final static String JIJIUXIANG6="jijiuxiang6";
	public final static String JIJIUXIANG7="jijiuxiang7";
	public final static String JIJIUXIANG8="jijiuxiang8";
	public final static String JIJIUXIANG9="jijiuxiang9";
	public final static String JIJIUXIANG10="jijiuxiang10";
	public final static String JIJIUXIANG11="jijiuxiang11";
	public final static String JIJIUXIANG12="jijiuxiang12";
	public final static String JIJIUXIANG13="jijiuxiang13";
	public final static String JIJIUXIANG14="jijiuxiang14";
	public final static String JIJIUXIANG15="jijiuxiang15";
	public final static String JIJIUXIANG16="jijiuxiang16";
	public final static String JIJIUXIANG17="jijiuxiang17";
	public final static String JIJIUXIANG18="jijiuxiang18";
	public final static String JIJIUXIANG19="jijiuxiang19";
	public final static String JIJIUXIANG20="jijiuxiang20";
	public final static String JIJIUXIANG21="jijiuxiang21";
	public final static String JIJIUXIANG22="jijiuxiang22";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView adds the layout, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiuxiang);
		// The application context is kept rather than the activity; the adapter inflates rows with
		// it and show raises toasts with it.
		context=this.getApplication();
		topText=(TextView)findViewById(R.id.topText);
		topTitle=getString(R.string.jiuji_jijiuxiang_button_text);
		topText.setText(topTitle);
		// Recreated on every onCreate before addBoolean fills it, because the field is static and
		// shared with any other instance.
		checkBooleanList=new ArrayList<Boolean>();
		al=getData();
		// Must be opened before the adapter is attached, because getView reads it through
		// getBooleans as soon as rows are drawn.
		settings=getSharedPreferences("j_file", MODE_PRIVATE);
		editor=settings.edit();
		addBoolean();
		jijiuxiangListView=(ListView)findViewById(R.id.jijiuxiang_listview);
		jijiuxiangAdapter = new JijiuxiangAdapter(context);
		jijiuxiangListView.setAdapter(jijiuxiangAdapter);
		jijiuxiangListView.setItemsCanFocus(false);
		jijiuxiangListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		//ListView的监听器	
		jijiuxiangListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("jjx", "jjx");
				// The content screen expects a 1-based index: it subtracts one for the title array
				// and uses the value directly for the image name, so tapping the first row sends 1
				// and loads jjx_1.jpg.
				bundle.putInt("position", position+1);
				intent.putExtras(bundle);
				intent.setClass(context, JijiuxiangContentActivity.class);
				startActivity(intent);				
			}		
		});
		//打开时的提示框		
        showFirstDialog();
        
	}
	/**
	 * Builds one map per string in array_jijiuxiang, with the row text under "text" and an initial
	 * false under "checkbox"; an empty array gives an empty list and an empty ListView.
	 */
	private ArrayList<Map<String, Object>> getData(){
		String[] jijiuxiangArray=getResources().getStringArray(R.array.array_jijiuxiang);
		ArrayList<Map<String, Object>> dataList=new ArrayList<Map<String, Object>>();
		for(int i=0;i<jijiuxiangArray.length;i++){
			Map<String, Object> map=new HashMap<String,Object>();
			map.put("text", jijiuxiangArray[i]);//设置ListView的显示内容
			map.put("checkbox", false);//设置checkBox的初始化状态
			dataList.add(map);
		}
		return dataList;
	}
	
	/**
	 * 从SharedPreferences 中获取数据
	 */
	private boolean getBooleans(int position){
		// Returns the stored flag for positions 0 to 21, defaulting to false when the key was
		// never written; any other position falls through the switch and also yields false.
		boolean temp=false;
		switch(position){
		      case 0:
		    	  temp=settings.getBoolean(JIJIUXIANG0, false);
		    	  break;
		      case 1:
		    	  temp=settings.getBoolean(JIJIUXIANG1, false);
		    	  break;
		      case 2:
		    	  temp=settings.getBoolean(JIJIUXIANG2, false);
		    	  break;
		      case 3:
		    	  temp=settings.getBoolean(JIJIUXIANG3, false);
		    	  break;
		      case 4:
		    	  temp=settings.getBoolean(JIJIUXIANG4, false);
		    	  break;
		      case 5:
		    	  temp=settings.getBoolean(JIJIUXIANG5, false);
		    	  break;
		      case 6:
		    	  temp=settings.getBoolean(JIJIUXIANG6, false);
		    	  break;
		      case 7:
		    	  temp=settings.getBoolean(JIJIUXIANG7, false);
		    	  break;
		      case 8:
		    	  temp=settings.getBoolean(JIJIUXIANG8, false);
		    	  break;
		      case 9:
		    	  temp=settings.getBoolean(JIJIUXIANG9, false);
		    	  break;
		      case 10:
		    	  temp=settings.getBoolean(JIJIUXIANG10, false);
		    	  break;
		      case 11:
		    	  temp=settings.getBoolean(JIJIUXIANG11, false);
		    	  break;
		      case 12:
		    	  temp=settings.getBoolean(JIJIUXIANG12, false);
		    	  break;
		      case 13:
		    	  temp=settings.getBoolean(JIJIUXIANG13, false);
		    	  break;
		      case 14:
		    	  temp=settings.getBoolean(JIJIUXIANG14, false);
		    	  break;
		      case 15:
		    	  temp=settings.getBoolean(JIJIUXIANG15, false);
		    	  break;
		      case 16:
		    	  temp=settings.getBoolean(JIJIUXIANG16, false);
		    	  break;
		      case 17:
		    	  temp=settings.getBoolean(JIJIUXIANG17, false);
		    	  break;
		      case 18:
		    	  temp=settings.getBoolean(JIJIUXIANG18, false);
		    	  break;
		      case 19:
		    	  temp=settings.getBoolean(JIJIUXIANG19, false);
		    	  break;
		      case 20:
		    	  temp=settings.getBoolean(JIJIUXIANG20, false);
		    	  break;
		      case 21:
		    	  temp=settings.getBoolean(JIJIUXIANG21, false);
		    	  break;
		}
		return temp;
	}
	
	/**
	 * Stores b under the key for the position and commits synchronously, so the value is written
	 * before the method returns; positions outside 0 to 21 match no case and are ignored.
	 */
	private void selectBoolean(int position,boolean b){
		switch(position){
		      case 0:
		    	  editor.putBoolean(JIJIUXIANG0, b);
		    	  editor.commit();
		    	  break;
		      case 1:
		    	  editor.putBoolean(JIJIUXIANG1, b);
		    	  editor.commit();
		    	  break;
		      case 2:
		    	  editor.putBoolean(JIJIUXIANG2, b);
		    	  editor.commit();
		    	  break;
		      case 3:
		    	  editor.putBoolean(JIJIUXIANG3, b);
		    	  editor.commit();
		    	  break;
		      case 4:
		    	  editor.putBoolean(JIJIUXIANG4, b);
		    	  editor.commit();
		    	  break;
		      case 5:
		    	  editor.putBoolean(JIJIUXIANG5, b);
		    	  editor.commit();
		    	  break;
		      case 6:
		    	  editor.putBoolean(JIJIUXIANG6, b);
		    	  editor.commit();
		    	  break;
		      case 7:
		    	  editor.putBoolean(JIJIUXIANG7, b);
		    	  editor.commit();
		    	  break;
		      case 8:
		    	  editor.putBoolean(JIJIUXIANG8, b);
		    	  editor.commit();
		    	  break;
		      case 9:
		    	  editor.putBoolean(JIJIUXIANG9, b);
		    	  editor.commit();
		    	  break;
		      case 10:
		    	  editor.putBoolean(JIJIUXIANG10, b);
		    	  editor.commit();
		    	  break;
		      case 11:
		    	  editor.putBoolean(JIJIUXIANG11, b);
		    	  editor.commit();
		    	  break;
		      case 12:
		    	  editor.putBoolean(JIJIUXIANG12, b);
		    	  editor.commit();
		    	  break;
		      case 13:
		    	  editor.putBoolean(JIJIUXIANG13, b);
		    	  editor.commit();
		    	  break;
		      case 14:
		    	  editor.putBoolean(JIJIUXIANG14, b);
		    	  editor.commit();
		    	  break;
		      case 15:
		    	  editor.putBoolean(JIJIUXIANG15, b);
		    	  editor.commit();
		    	  break;
		      case 16:
		    	  editor.putBoolean(JIJIUXIANG16, b);
		    	  editor.commit();
		    	  break;
		      case 17:
		    	  editor.putBoolean(JIJIUXIANG17, b);
		    	  editor.commit();
		    	  break;
		      case 18:
		    	  editor.putBoolean(JIJIUXIANG18, b);
		    	  editor.commit();
		    	  break;
		      case 19:
		    	  editor.putBoolean(JIJIUXIANG19, b);
		    	  editor.commit();
		    	  break;
		      case 20:
		    	  editor.putBoolean(JIJIUXIANG20, b);
		    	  editor.commit();
		    	  break;
		      case 21:
		    	  editor.putBoolean(JIJIUXIANG21, b);
		    	  editor.commit();
		    	  break;
		}
	}
	
	/**
	 * 创建22个false
	 */
	private void addBoolean(){
		// Inserts at index i into the freshly created list, so indices 0 to 21 line up with the
		// preference positions.
		for(int i=0;i<22;i++){
			checkBooleanList.add(i, false);	
		}
	}

	public static ArrayList<Boolean> checkBooleanList;
	
	/**
	 * 自定义的BaseAdapter
	 *
	 */
	public class JijiuxiangAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		
		/**
		 * Only the inflater is kept; all row data is read from the outer al list.
		 */
		public JijiuxiangAdapter(Context context){		
			this.inflater = LayoutInflater.from(context);}
		
		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows are looked up in al purely by index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles row views: a new row inflates the layout and caches its two child views in
			// a ViewHolder tag, while a reused row takes them back from the tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.jijiuxiang_list,null);
				holder.text=(TextView)convertView.findViewById(R.id.jijiuxiang_list_text);
				holder.checkbox=(CheckBox)convertView.findViewById(R.id.jijiuxiang_list_checkbox);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Records the last position drawn in the outer field.
			positions=position;
			holder.text.setText((String)al.get(position).get("text"));
			//CheckBox的监听器代码
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only a check on a row whose stored flag is still false shows the toast and
					// saves true; a check on a row already stored as true does nothing, and
					// unchecking always saves false.
					if(isChecked){
						if(getBooleans(position)!=true){
							
							String st = al.get(position).get("text")+"已经持有!";
							show(st);
							selectBoolean(position, isChecked);
						}
					}else{
						selectBoolean(position, isChecked);
					}	
				}	
			});

			// Restores the saved state through the listener just set: for a row stored as true,
			// getBooleans already returns true, so no toast appears and nothing is written; e.g.
			// row 3 saved as true reappears checked silently.
			holder.checkbox.setChecked(getBooleans(position));
			
			return convertView;
		}

		public final class ViewHolder{
			CheckBox checkbox;
			TextView text;
		}
	
	}
	
	/**
	 * Shown on every onCreate, including a recreation of the activity; its only button just
	 * dismisses it.
	 */
	private void showFirstDialog(){
		AlertDialog.Builder ab=new AlertDialog.Builder(this);
		ab.setMessage("查查你的急救用品是否齐全");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();	
			}}
		);
		ab.create().show();
	}
	
	private void show(String st){
		// st is the row text plus the suffix built in the checkbox listener.
		Toast.makeText(context, st, 500).show();
	}	

}
