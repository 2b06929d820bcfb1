/*
 * Shows one of six option lists, chosen by the "type" extra, in a ListView with a header title and
 * summary. For types 1 to 5 the stored index is marked with a selection image, and tapping a row
 * stores its position under that type's preference key and closes the screen. Type 6 lists help
 * topics and opens other screens instead of storing anything. The adapter reads the lock and
 * allPosition fields that selectDataType sets to decide which row gets the mark.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class NewSettingListViewActivity extends Activity {

	ListView listView;

	Context context;

	Resources res;

	ImageView topBack;
	TextView topText, topSummary;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	/**
	 * Stored indexes loaded per type; allPosition copies the one in use for the adapter.
	 */
	int countryPosition, languagePosition, jiangePosition, lightColorPosition,
			selecitonPosition;

	// 列表中选中项的位置
	int allPosition;

	// 是否显示选中标记
	boolean lock;

	/**
	 * The adapter for whichever list selectDataType built; it is replaced on each call.
	 */
	SettingsDataAdatper sda;

	String[] colorArray, languageArray, jiangeArray, helpArray, countryArray,
			diquArray;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_settings_listview);

		context = getApplicationContext();

		listView = (ListView) findViewById(R.id.new_settings_list);

		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		editor = settings.edit();

		res = getResources();

		// Needs res from the line above, and it must come before selectDataType, which uses the
		// arrays and header views it sets.
		initValue();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A type outside 1 to 6 reaches the default branch and leaves the list without an adapter.
		if (bundle.containsKey("type")) {
			int type = bundle.getInt("type");
			selectDataType(type);
		}

		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 选项结果中对应的类型
	private void selectDataType(int type) {

		switch (type) {
		case 1:
			// 用户地区
			lock = true;
			topText.setText("\u5730\u533a\u8bbe\u7f6e");
			topSummary.setText("\u8bbe\u7f6e\u7528\u6237\u6240\u5728\u5730\u533a");
			// NewFirstUseActivity reads this same "diqu" key in onResume and on submit.
			selecitonPosition = settings.getInt("diqu", 0);
			allPosition = selecitonPosition;
			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, diquArray);
			listView.setAdapter(sda);
			// setSelection only scrolls the stored row into view; the mark comes from allPosition
			// in getView.
			listView.setSelection(selecitonPosition);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row position is stored as the index; finish returns to the caller, whose
					// onResume picks up the new value.
					editor.putInt("diqu", position);
					editor.commit();
					finish();
				}
			});
			break;
		case 2:
			// 灯光求救颜色
			lock = true;
			topText.setText("\u706f\u5149\u6c42\u6551\u8bbe\u7f6e");
			topSummary.setText("\u8bbe\u7f6eSOS\u5c4f\u5e55\u95ea\u70c1\u989c\u8272");
			lightColorPosition = settings.getInt("light_color_position", 0);
			allPosition = lightColorPosition;
			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, colorArray);
			listView.setAdapter(sda);
			listView.setSelection(lightColorPosition);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					editor.putInt("light_color_position", position);
					editor.commit();
					finish();
				}
			});

			break;
		case 3:
			// 紧急拨号
			lock = true;
			topText.setText("\u7d27\u6025\u62e8\u53f7\u8bbe\u7f6e");
			topSummary.setText("\u8bbe\u7f6e\u7528\u6237\u6240\u5728\u5730,\u76f8\u5e94\u6539\u53d8\u7535\u8bdd\u53f7\u7801");
			countryPosition = settings.getInt("bohao", 0);
			allPosition = countryPosition;
			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, countryArray);
			listView.setAdapter(sda);
			listView.setSelection(countryPosition);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					editor.putInt("bohao", position);
					editor.commit();
					finish();
				}
			});

			break;
		case 4:
			// 发声求救,
			lock = true;
			topText.setText("\u53d1\u58f0\u6c42\u6551\u8bbe\u7f6e");
			topSummary.setText("\u9009\u62e9\u8bed\u8a00,\u76f8\u5e94\u6539\u53d8\u8bed\u53e5\u53d1\u97f3");
			languagePosition = settings.getInt("fasheng", 0);
			allPosition = languagePosition;
			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, languageArray);
			listView.setAdapter(sda);
			listView.setSelection(languagePosition);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					editor.putInt("fasheng", position);
					editor.commit();
					finish();
				}
			});

			break;
		case 5:
			// 发送间隔设置
			lock = true;
			topText.setText("\u53d1\u9001\u95f4\u9694\u8bbe\u7f6e");
			topSummary.setText("\u5f00\u542f\u5371\u6025\u6a21\u5f0f\u540e,\u81ea\u52a8\u53d1\u9001\u77ed\u4fe1\u95f4\u9694\u65f6\u95f4");
			jiangePosition = settings.getInt("weiji_jiange_position", 0);
			// Creating the adapter before setting allPosition is fine, since getView reads
			// allPosition only when rows are drawn.
			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, jiangeArray);
			allPosition = jiangePosition;
			listView.setAdapter(sda);
			listView.setSelection(jiangePosition);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					editor.putInt("weiji_jiange_position", position);
					editor.commit();
					finish();
				}
			});

			break;
		case 6:
			// 帮助
			lock = false;
			topText.setText("\u4f7f\u7528\u5e2e\u52a9");
			topSummary.setText("\u8be6\u7ec6\u8bb2\u89e3\u8f6f\u4ef6\u529f\u80fd\u53ca\u4f7f\u7528\u4e2d\u7684\u7591\u60d1\u95ee\u9898");

			sda = new SettingsDataAdatper(context,
					R.layout.new_settings_item, helpArray);
			allPosition = jiangePosition;
			listView.setAdapter(sda);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows 8 and 9 open their own screens; every other row passes its position to
					// UseHelpActivity under "position".
					if (position == 8) {
						startActivity(new Intent(context,
								FirstWelcome1.class));
					} else if (position == 9) {
						startActivity(new Intent(context,
								FirstWelcome2.class));
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						intent.setClass(context, UseHelpActivity.class);
						startActivity(intent);
					}

				}
			});

			break;

		default:
			break;
		}

	}

	/**
	 * Fills new_settings_item rows from a String array, reusing a recycled row when one is given.
	 * It assumes convertView is the LinearLayout it created earlier.
	 */
	private class SettingsDataAdatper extends ArrayAdapter<String> {

		TextView nameText;
		ImageView selectImage;

		int resource;

		public SettingsDataAdatper(Context context, int _resource,
				String[] selectionArray) {
			super(context, _resource, selectionArray);
			resource = _resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String text = getItem(position);
			LinearLayout ItemView;
			if (convertView == null) {
				ItemView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				// The item layout is inflated into a new LinearLayout and attached to it, so that
				// wrapper becomes the row view that is later recycled.
				vi.inflate(resource, ItemView, true);
			} else {
				ItemView = (LinearLayout) convertView;
			}

			nameText = (TextView) ItemView
					.findViewById(R.id.new_setting_item_text);
			selectImage = (ImageView) ItemView
					.findViewById(R.id.new_setting_item_image);

			nameText.setText(text);

			// Example: with allPosition 2, row 2 gets new_select and every other row gets resource
			// 0, which leaves no image behind from a recycled row.
			if (lock) {
				if (allPosition == position) {
					selectImage.setImageResource(R.drawable.new_select);
				} else {
					selectImage.setImageResource(0);
				}
			}

			return ItemView;
		}

	}

	private void initView() {
		topText = (TextView) findViewById(R.id.new_settings_topText);
		topSummary = (TextView) findViewById(R.id.new_settings_topsummary);
	}

	// 初始化值
	private void initValue() {
		// initView runs first so the header TextViews exist before selectDataType sets their text.
		initView();
		// This is the same first_use_setting_guonei resource that NewFirstUseActivity indexes with
		// the stored "diqu" position, so both screens agree on what each index means.
		diquArray = res.getStringArray(R.array.first_use_setting_guonei);
		colorArray = res.getStringArray(R.array.dengguang_color);
		countryArray = res.getStringArray(R.array.jijiubohao_country);
		languageArray = res.getStringArray(R.array.fasheng_type_array);
		jiangeArray = res.getStringArray(R.array.weiji_jiange_name);

		helpArray = res.getStringArray(R.array.use_help_list_title);

	}

}
