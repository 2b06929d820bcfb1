/*
 * Broadcast receiver whose onReceive has an empty body, so it ignores every broadcast.
 */
package com.qualano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
