/*
 * Registers one PhoneStateListener for call-state changes when the service is created and
 * unregisters it when destroyed. In between, each change to the ringing state answers the call
 * through TelecomManager if the flag is set. settings and tm are both assigned in onCreate, before
 * registration.
 */
package com.qualano.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Runs while crisis mode is on and answers a ringing call when "weiji_jieting" is set.
 */
public class AutoAnswerService extends Service {
	TelephonyManager tm;
	SharedPreferences settings;

	PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The flag is read at each ring, so unlocking, which clears it, also stops answering.
			if (state == TelephonyManager.CALL_STATE_RINGING && settings.getBoolean("weiji_jieting", false)) {
				((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		settings = getSharedPreferences("j_file", MODE_PRIVATE);
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registered only after settings is assigned, since the listener reads it on the first
		// callback.
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound, only started.
		return null;
	}
}
