/*
 * Converts the cycle string to seven flags. It then steps forward from the current moment one
 * whole day at a time, keeping the time of day, until it reaches the n-th flagged day.
 */
package com.qualano.utils;

import java.util.Calendar;

import com.qualano.ui.DingweiActivity;

public class AlarmHelper {

	/**
	 * Returns now, moved on by whole days to a day in cycle, DingweiActivity's "1,...,7" list
	 * in which 1 is Monday.
	 */
	// n: which of the cycle days, counting today, to return; 1 is the first (the callers' case).
	public static long getFirstAlarmTime(int n, String cycle) {
		boolean[] days = DingweiActivity.getCycleStringToBoolean(cycle, new boolean[7]);
		Calendar c = Calendar.getInstance();
		for (int found = 0;; c.add(Calendar.DAY_OF_YEAR, 1)) {
			// Calendar counts Sunday as 1 and Monday as 2, the cycle counts Monday as 1.
			if (days[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7] && ++found == n) {
				return c.getTimeInMillis();
			}
		}
	}
}
