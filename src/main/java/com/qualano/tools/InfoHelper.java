/*
 * Opens an AccessHelper, reads the stored login, closes the helper and returns the result, so the
 * helper stays open only for the single read.
 */
package com.qualano.tools;

import android.content.Context;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;

public class InfoHelper {

	/**
	 * The stored Weibo login (the first row), or null when there is none.
	 */
	public static AccessInfo getAccessInfo(Context context) {
		AccessHelper ahelper = new AccessHelper(context);
		ahelper.open();
		AccessInfo accessInfo = ahelper.getAccessInfo();
		ahelper.close();
		return accessInfo;
	}
}
