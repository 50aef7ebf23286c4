/*
 * Default-register reply. Its generated username and password become the visitor account's user id
 * and token.
 */
package com.bridetra.platform.response;

public class DefaultRegisterResponse extends BaseResponse {
	private String username;
	private String password;
	
	public DefaultRegisterResponse() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}	
}
