/*
 * Builds an android.resource URI from the package name and the raw resource id, attaches a
 * MediaController for play, pause and seek, and starts playback as soon as the screen is created.
 */
package com.qualano.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the CPR video R.raw.xinfeifusu.
 */
public class VideoPlayerActivity extends Activity {
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_play);
		videoView = (VideoView) findViewById(R.id.videoviews);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.xinfeifusu));
		videoView.start();
	}
}
