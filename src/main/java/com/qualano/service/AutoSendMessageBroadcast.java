/*
 * Restarts SendLocationMessageService on every broadcast it receives.
 */
package com.qualano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AutoSendMessageBroadcast extends BroadcastReceiver{
	SharedPreferences settings ;
    String phoneNumber1 ;
    String phoneNumber2 ;
	String phoneNumber3 ;
	
	String[] phoneArray;
	@Override
	public void onReceive(Context context, Intent intent) {
			    Intent i = new Intent(context, SendLocationMessageService.class);
			    // Stopping first ends a running instance, so the following start goes through
			    // onCreate again, which rereads the settings and builds a new location client.
			    context.stopService(i);
				context.startService(i);	
	}
	
	
}
