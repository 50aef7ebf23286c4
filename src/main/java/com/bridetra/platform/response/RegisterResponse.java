/*
 * Named-register reply. AccountServiceImpl copies status and token into the saved account and uses
 * username as its user id, then sends the listener result 703.
 */
package com.bridetra.platform.response;

public class RegisterResponse extends BaseResponse {
	private int status;
	private String username;
	private String token;

	public RegisterResponse() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
