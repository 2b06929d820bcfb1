/*
 * Restarts SendWeijiMessageService on every broadcast it receives, so each trigger runs a fresh
 * instance that locates the phone and sends the danger message again.
 */
package com.qualano.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UrgencryAutoSendMessageBroadcast extends BroadcastReceiver{
	SharedPreferences settings ;
    String phoneNumber1 ;
    String phoneNumber2 ;
	String phoneNumber3 ;
	
	String[] phoneArray;
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("UrgencryAutoSendMessageBroadcast");
		    Intent i = new Intent(context, SendWeijiMessageService.class);
		    // Stopping first ends any running instance, and its onDestroy stops its location
		    // client, so the next start goes through onCreate and resets locationLock to 1.
		    context.stopService(i);
			context.startService(i);
		
	}	
	
}
