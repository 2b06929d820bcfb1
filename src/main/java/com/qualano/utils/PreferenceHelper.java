/*
 * Reads and writes single booleans in the same "j_file" file the screens use; a missing key reads
 * as false and every write commits synchronously.
 */
package com.qualano.utils;

import android.content.Context;

/**
 * Boolean flags kept in the app's "j_file" preferences.
 */
public class PreferenceHelper {

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences("j_file", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("j_file", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
