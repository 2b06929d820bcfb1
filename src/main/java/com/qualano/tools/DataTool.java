/*
 * Static paths for the local image folder, built at class load from the external storage root.
 */
package com.qualano.tools;

import java.io.File;

public class DataTool {
	public static String sdCardRoot = DownloadImage.getSdCardRoot();
	public static String localRoot = "aidImg" + File.separator;  //图片读取本地信息
	public static String aidPath = sdCardRoot + localRoot;
}
