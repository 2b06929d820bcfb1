/*
 * An Activity subclass that adds no fields or behavior.
 */
package com.qualano.ui;

import android.app.Activity;

public class DingweiSetting extends Activity {
}
