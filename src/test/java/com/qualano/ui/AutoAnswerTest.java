/*
 * Turns crisis mode on from home with one contact saved, takes the AutoAnswerService intent the
 * control screen started and runs that service. Rings are then simulated through the
 * TelephonyManager shadow while the custom TelecomManager shadow counts answers. There must be one
 * answer while the flag is as switching on left it, and none more once "weiji_jieting" is false.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.qualano.service.AutoAnswerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoAnswerTest.AnsweringTelecomManager.class)
public class AutoAnswerTest {

	/** Counts answered calls: Robolectric's own acceptRingingCall does nothing. */
	@Implements(TelecomManager.class)
	public static class AnsweringTelecomManager extends ShadowTelecomManager {
		/**
		 * Static so the test can read it directly; set to 0 at the start of the test since it
		 * outlives a single run.
		 */
		static int answered;

		@Override
		@Implementation
		protected void acceptRingingCall() {
			answered++;
		}
	}

	@Test
	public void answersRingingCallWhileCrisisModeIsOn() {
		AnsweringTelecomManager.answered = 0;
		SharedPreferences prefs = Screens.context().getSharedPreferences("j_file", Context.MODE_PRIVATE);
		prefs.edit().putString("phone_number_1", "13800000001").commit();
		WeijiControlActivity control = Screens.click(Screens.home(), R.id.weijimoshi_layout, WeijiControlActivity.class);
		// Cleared so the queue holds only what the confirmed switch starts.
		shadowOf(control).clearStartedServices();
		Screens.click(control.findViewById(R.id.take_on_off));
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// The first started service is skipped; AutoAnswerService comes second.
		shadowOf(control).getNextStartedService();
		Intent started = shadowOf(control).getNextStartedService();
		assertEquals(AutoAnswerService.class.getName(), started.getComponent().getClassName());
		// Creating the service registers its listener with the shadow TelephonyManager that the
		// state changes below reach.
		Robolectric.buildService(AutoAnswerService.class, started).create().startCommand(0, 1);

		TelephonyManager tm = (TelephonyManager) Screens.context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
		// The listener's callbacks run on the main looper, so it is idled before counting.
		ShadowLooper.idleMainLooper();
		assertEquals(1, AnsweringTelecomManager.answered);

		// with the answer switch off (as unlocking leaves it) a ringing call is left alone
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// Moving to idle first makes the next ring a new change to RINGING, read with the flag now
		// false.
		prefs.edit().putBoolean("weiji_jieting", false).commit();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
		ShadowLooper.idleMainLooper();
		assertEquals(1, AnsweringTelecomManager.answered);
	}
}
