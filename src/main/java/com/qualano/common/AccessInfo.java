/*
 * Mutable holder with three private strings, each with a plain getter and setter and no checks, so
 * any field may be null; InfoHelper.getAccessInfo hands out instances of it.
 */
package com.qualano.common;

/**
 * One stored Weibo login: the user id and the token pair.
 */
public class AccessInfo {
	private String userId;
	private String accessToken;
	private String accessSecret;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}
}
