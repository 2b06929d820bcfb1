/*
 * Holds one shared static string, baoza, which starts empty.
 */
package com.qualano.data;

public class JijiuData {
	public static String baoza = "";

}
