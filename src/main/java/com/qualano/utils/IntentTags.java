/*
 * String constants for intent extra keys, so sender and receiver use one spelling; each value is
 * its constant's name in lower case.
 */
package com.qualano.utils;

/**
 * Extra names that the first-aid (jijiu) and first-aid kit (jiuji) screens pass between them.
 */
public class IntentTags {
	public static final String JIJIU_CHANNEL = "jijiu_channel";
	public static final String JIJIU_CHANNEL_INDEX = "jijiu_channel_index";
	public static final String JIJIU_CHANNEL_TITLE = "jijiu_channel_title";
	public static final String JIJIU_CHANNEL_DETAIL_TITLE = "jijiu_channel_detail_title";
	public static final String JIJIU_CHANNEL_DETAIL_RES = "jijiu_channel_detail_res";
	/**
	 * The jiuji keys repeat the jijiu pattern but add an item index and have no detail keys.
	 */
	public static final String JIUJI_CHANNEL = "jiuji_channel";
	public static final String JIUJI_CHANNEL_INDEX = "jiuji_channel_index";
	public static final String JIUJI_CHANNEL_TITLE = "jiuji_channel_title";
	public static final String JIUJI_CHANNEL_ITEM_INDEX = "jiuji_channel_item_index";
}
