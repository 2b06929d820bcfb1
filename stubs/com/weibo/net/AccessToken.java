// Stands in for the Weibo sign-in SDK's access token.
package com.weibo.net;

public class AccessToken {
	private String token;

	/** The secret is not needed locally. */
	public AccessToken(String token, String secret) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/** The expiry is kept where the token was issued (Weibo.ISSUED). */
	public void setExpiresIn(String expiresIn) {
	}
}
