/*
 * Declares a broadcast receiver whose onReceive does nothing with the broadcast.
 */
package com.qualano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GpsBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
}
