/*
 * Auto-login reply. Its phone number becomes the saved account's user id and its verify code the
 * token.
 */
package com.bridetra.platform.response;

public class SmsResponse extends BaseResponse {
	private String phoneNumber;
	private String verifyCode;
	
	public SmsResponse() {
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
