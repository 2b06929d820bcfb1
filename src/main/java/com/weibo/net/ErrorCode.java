package com.weibo.net;

/**
 * Integer codes for an expired or an invalid access token.
 */
public class ErrorCode {
    /**
     * Expired token 
     */
    public static final int EXPIRED_TOKEN = 21327;

    /**
     * Invalid access token
     */
    public static final int INVALID_ACCESS_TOKE = 21332;
}
