// Stands in for the Weibo sign-in SDK's exception.
package com.weibo.net;

public class WeiboException extends Exception {
}
