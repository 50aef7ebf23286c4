/*
 * Reply to the Net_ThirdParty_Login request. On an OK code, AccountServiceImpl builds the saved
 * account from it: phone as user id, codeType as status, verifyCode as token and bindStatus as
 * login type, plus nickname and session id. All fields are plain values with getters and setters.
 */
package com.bridetra.platform.response;

public class ChangePhoneResponse extends BaseResponse {
	private String phone;
	private String verifyCode;
	private int codeType;
	private String sessionId;
	private String nickname;
	private int bindStatus;

	public ChangePhoneResponse() {
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}
}
