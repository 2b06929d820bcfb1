/*
 * Hosts four tabs, each running its own activity, switched by a bottom RadioGroup whose buttons
 * are renumbered 0–3 to match the tab indices. Code manages the highlight of the first button
 * only. Back on another tab returns to the first one. Back on the first tab, and onDestroy, store
 * welcome_use as false in the shared "j_file" preferences and finish.
 */
package com.qualano.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class MainActivity extends TabActivity {
	private static final String TAG = "MainActivity";
	TabHost tabHost;
	/**
	 * Each constant is both the tag and the indicator label of one tab.
	 */
	public final static String QIUJIU = "qiujiu1";
	public final static String JIJIU = "jijiu1";
	public final static String WEIBO = "weibo1";
	public final static String JIUJI = "jiuji1";

	private RadioGroup jGroup;
	private RadioButton qiujiuTab;
	private RadioButton jijiuTab;
	private RadioButton weiboTab;
	private RadioButton jiujiTab;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.main);
        
        settings = this.getSharedPreferences("j_file", MODE_PRIVATE);
        editor = settings.edit();
   	
        tabHost = getTabHost(); 
        jGroup = (RadioGroup) findViewById(R.id.main_buttom_toolbar);
        qiujiuTab = (RadioButton) findViewById(R.id.qiujiu_tab);
        // The ids are replaced with 0–3 so that checkedId in the listener equals the tab index;
        // from here on, the layout R.id values no longer find these buttons.
        qiujiuTab.setId(0);
        jijiuTab = (RadioButton) findViewById(R.id.jijiu_tab);
        jijiuTab.setId(1);
        weiboTab = (RadioButton) findViewById(R.id.weibo_tab);
        weiboTab.setId(2);
        jiujiTab = (RadioButton) findViewById(R.id.jiuji_tab);
        jiujiTab.setId(3);
        
        qiujiuTab.setBackgroundResource(R.drawable.new_bottom_hover_bg);
        qiujiuTab.setChecked(true);
        
        
        
        // Tabs get indices in the order they are added, 0 to 3, which must stay aligned with the
        // radio ids set above.
        TabSpec spec1,spec2, spec3,spec4;
        
        Intent intent1; // Reusable Intent for each tab
        {
        	
	        spec1 = tabHost.newTabSpec(QIUJIU);//创建新的Tab spec   
	        spec1.setIndicator(QIUJIU);
	        intent1 = new Intent(this, QiujiuActivity.class);
	        spec1.setContent(intent1);
	
	        tabHost.addTab(spec1);
        }
        {
	        spec2 = tabHost.newTabSpec(JIJIU);       // Create a new TabSpec using tab host  
	        spec2.setIndicator(JIJIU);
	        intent1 = new Intent(this, JijiuActivity.class);
	        spec2.setContent(intent1);
	
	        tabHost.addTab(spec2);
        }
        {
	        spec3 = tabHost.newTabSpec(WEIBO);       // Create a new TabSpec using tab host    
	        spec3.setIndicator(WEIBO);
	        intent1 = new Intent(this, WeiboHomeActivity.class);
	        spec3.setContent(intent1);
	
	        tabHost.addTab(spec3);
        }
        {
	        spec4 = tabHost.newTabSpec(JIUJI);       // Create a new TabSpec using tab host    
	        spec4.setIndicator(JIUJI);
	        intent1 = new Intent(this, JiujiActivity.class);
	        spec4.setContent(intent1);
	
	        tabHost.addTab(spec4);
        }
        init();
        
        
        tabHost=(TabHost)findViewById(android.R.id.tabhost);
    }

   
	private void init() {
		jGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Leaving the first tab clears its highlight and check mark; the other buttons'
				// backgrounds are not touched here.
				switch (checkedId) {
				case 0:
					qiujiuTab.setBackgroundResource(R.drawable.new_bottom_hover_bg);
					qiujiuTab.setChecked(true);
					tabHost.setCurrentTab(0);
					break;
				case 1:
					qiujiuTab.setBackgroundResource(0);
					qiujiuTab.setChecked(false);
					tabHost.setCurrentTab(1);
					break;
				case 2:
					qiujiuTab.setBackgroundResource(0);
					qiujiuTab.setChecked(false);
					tabHost.setCurrentTab(2);
					break;
				case 3:
					qiujiuTab.setBackgroundResource(0);
					qiujiuTab.setChecked(false);
					tabHost.setCurrentTab(3);
					break;
					
				default:
					break;
				}
			}
			
		});
		
	
		
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the same flag as the Back exit, so it ends up false however the screen closes.
		editor.putBoolean("welcome_use", false);
		editor.commit();
		finish();
	}
    
    
    // Keys go to the focused tab screen first, so Back is handed to onKeyDown here.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		// Back events other than the down action, such as the up action, are consumed here, so
    		// onKeyDown runs once per press.
    		return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(event.getKeyCode(), event);
    	}
    	return super.dispatchKeyEvent(event);
    }

   @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // A repeat count of 0 means holding Back does not repeat the action.
	   if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
		if (tabHost.getCurrentTab() == 0
				) {
			editor.putBoolean("welcome_use", false);
			editor.commit();
			finish();
		} else {
			qiujiuTab.setBackgroundResource(R.drawable.new_bottom_hover_bg);
			qiujiuTab.setChecked(true);
			tabHost.setCurrentTab(0);
		}
	}
	// The superclass is still called after either branch.
	return super.onKeyDown(keyCode, event);
}
}
