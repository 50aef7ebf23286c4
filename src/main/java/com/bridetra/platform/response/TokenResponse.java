/*
 * Reply to the pre-bind-phone request, passed to the listener as result 724 with a user id and
 * token.
 */
package com.bridetra.platform.response;

public class TokenResponse extends BaseResponse {
	private String userId;
	private String token;
	
	public TokenResponse(){
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
