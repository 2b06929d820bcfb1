/*
 * Subclass of ListView with only the two-argument constructor that layout inflation uses, passing
 * both arguments unchanged to ListView.
 */
package com.qualano.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView that layout jiuji_category inflates as category_list.
 */
public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
