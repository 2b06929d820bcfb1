/*
 * Keeps torchOn in step with holding m_camera: openCamera sets it, opens the camera and puts the
 * flash in torch mode, while closeCamera clears it, turns the flash off and releases the camera.
 * Taps and onPause choose by that flag, so each open is followed by at most one release.
 */
package com.qualano.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Torch: a tap on the image turns the camera flash on or off. Leaving the screen turns it off and
 * releases the camera.
 */
public class FlashLight extends Activity {
	ImageView lightImage;
	boolean torchOn;
	Camera m_camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flashlight);
		lightImage = (ImageView) findViewById(R.id.myImageView);
		lightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (torchOn) {
					closeCamera();
				} else {
					openCamera();
				}
			}
		});
	}

	private void openCamera() {
		torchOn = true;
		// The no-argument open takes the first back-facing camera; a fresh Camera is opened on
		// every switch-on.
		m_camera = Camera.open();
		Camera.Parameters mParameters = m_camera.getParameters();
		mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		m_camera.setParameters(mParameters);
		lightImage.setImageResource(R.drawable.switch_on);
	}

	private void closeCamera() {
		torchOn = false;
		Camera.Parameters mParameters = m_camera.getParameters();
		mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		m_camera.setParameters(mParameters);
		// Released after the flash is turned off, so the next tap must open the camera again.
		m_camera.release();
		lightImage.setImageResource(R.drawable.switch_off);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause comes before every onDestroy, so the camera is never kept past the screen.
		if (torchOn) {
			closeCamera();
		}
	}
}
