/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.qualano.ui;

public class WeijiSetting {
}
