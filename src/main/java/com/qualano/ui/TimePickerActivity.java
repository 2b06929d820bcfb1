/*
 * An empty activity that adds nothing to the base Activity class.
 */
package com.qualano.ui;

import android.app.Activity;

public class TimePickerActivity extends Activity {

}
