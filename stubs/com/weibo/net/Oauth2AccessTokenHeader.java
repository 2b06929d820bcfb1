// Stands in for the Weibo sign-in SDK's OAuth2 request header; the local stand-ins send no requests.
package com.weibo.net;

public class Oauth2AccessTokenHeader {
}
