/*
 * Names the columns of the stored access-token table and fixes their positions, with FROM listing
 * them in the order the *_COLUMN indexes assume, so a cursor queried with FROM can be read by
 * index.
 */
package com.qualano.common;

import android.provider.BaseColumns;

public class DBInfo implements BaseColumns {

	public static final String ACCESSTOKEN="ACCESSTOKEN";
	public static final String ACCESSSECRET="ACCESSSECRET";
	public static final String USERID = "USERID";

	public static final int _ID_COLUMN  = 0;
	public static final int USERID_COLUMN  = 1;
	public static final int ACCESSTOKEN_COLUMN  = 2;
	public static final int ACCESSSECRET_COLUMN  = 3;
	
	/**
	 * Index 0 is _ID, 1 is USERID, 2 is ACCESSTOKEN and 3 is ACCESSSECRET, matching the *_COLUMN
	 * constants above.
	 */
	public static final String FROM[] = {
		_ID,
		USERID,
		ACCESSTOKEN,
		ACCESSSECRET
	};
}
