/*
 * Shows a scrolling help list in which each row pairs a title from one string array with the text
 * at the same index in a second array. onCreate loads both arrays before creating the adapter,
 * which reads them directly from the enclosing activity. It then scrolls the list to the row given
 * by an optional "position" extra.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class UseHelpActivity extends Activity {

	TextView topText;
	ImageView topBack;
	
	Context context;
	Resources res;
	
	int position;
	
	ListView useHelpListView;
	
	String[] useHelpTitleArray;
	String[] useHelpTextArray;
	
	UseHelpAdapter uha;
	
	ArrayList<String> al;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.use_help);
        topText = (TextView)findViewById(R.id.jijiu_topText);
        topText.setText("\u4f7f\u7528\u5e2e\u52a9");
        
        initView();
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without the extra, position keeps its default of 0 and the list starts at the first row.
        if (extras != null && extras.containsKey("position")) {
        	position = extras.getInt("position");
        }
        res = getResources();
        
        context = getApplicationContext();
        
        useHelpTitleArray = res.getStringArray(R.array.use_help_list_title);
        useHelpTextArray = res.getStringArray(R.array.use_help_list_text);
        
        
        // The arrays are loaded above first because getCount and getView read them through the
        // outer instance.
        uha = new UseHelpAdapter(context);
        useHelpListView.setAdapter(uha);
        useHelpListView.setSelection(position);
        
        topBack = (ImageView)findViewById(R.id.new_settings_back);
        topBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	private void initView() {
		useHelpListView = (ListView)findViewById(R.id.new_help_list);
	}



	private class UseHelpAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		public UseHelpAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			System.out.println("useHelpTitleArray.length:" + useHelpTitleArray.length);
			// The last two titles never appear: with 10 titles, the list shows rows 0 to 7. The
			// text array needs at least that many entries, because getView indexes it with the
			// same position.
			return useHelpTitleArray.length - 2;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item object; their content comes straight from the arrays in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already holds its ViewHolder as its tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.use_help_item, null);
				holder.useHelpTitle = (TextView)convertView.findViewById(R.id.use_help_item_name);
				holder.useHelpQuestion = (TextView)convertView.findViewById(R.id.use_help_item_question);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			System.out.println("position" + position);
			// Both texts are set on every call, including on recycled rows, so no text from a
			// previous position is left behind.
			holder.useHelpTitle.setText(useHelpTitleArray[position]);
			holder.useHelpQuestion.setText(useHelpTextArray[position]);
			
			return convertView;
		}

		/**
		 * Caches the two text views of one row and is stored as that row's tag.
		 */
		public class ViewHolder{
			TextView useHelpTitle;
			TextView useHelpQuestion;
		}

	}

}
