/*
 * Declares a broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.qualano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SendPinganMessageBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
