// Stands in for the Weibo sign-in SDK's request helper; the local stand-ins send no requests.
package com.weibo.net;

public class Utility {

	public static void setAuthorization(Oauth2AccessTokenHeader header) {
	}
}
