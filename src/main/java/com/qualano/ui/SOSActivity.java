/*
 * Full-screen screen that plays one GIF chosen by two indices stored in "j_file".
 * light_model_position picks which of the two drawable arrays to use, and light_color_position
 * picks an entry inside it; both default to 0.
 */
package com.qualano.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ant.liao.GifView;

public class SOSActivity extends Activity{
	int[] sosArray1,sosArray2;
	SharedPreferences settings;
	Drawable mDra;
	int type,position;
	Handler hand = new Handler();
	GifView sosImage;
	private AnimationDrawable ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar; like the feature request above it, this is set before
		// setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sos_main);
		// The two arrays are parallel by colour and hold four entries each, so
		// light_color_position must be 0 to 3 or the lookup throws.
		sosArray1 = new int[]{R.drawable.white_1,R.drawable.red_1,R.drawable.blue_1,R.drawable.green_1};
		sosArray2 = new int[]{R.drawable.white_2,R.drawable.red_2,R.drawable.blue_2,R.drawable.green_2};
		sosImage = (GifView)findViewById(R.id.sos_anim);

		settings = this.getSharedPreferences("j_file", MODE_PRIVATE);
		type = settings.getInt("light_model_position", 0);
		position = settings.getInt("light_color_position", 0);
		
		System.out.println("type = "+type+" _ position = "+position);
		// For example, type 1 with position 2 plays blue_2. A type other than 0 or 1 reaches
		// default, and no image is set.
		switch (type) {
		case 0:
			sosImage.setGifImage(sosArray1[position]);  
			break;
		case 1:
			sosImage.setGifImage(sosArray2[position]);  
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
}
