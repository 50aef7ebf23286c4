/*
 * Login reply. AccountServiceImpl reads accountName, loginType, openId and ticket, mapping them to
 * user id, status, token and session id, and also reads the base accept time. accountPassword,
 * nickName, avatarUrl, gender, birthday and region have setters but no getters, so code outside
 * the class cannot read them back.
 */
package com.bridetra.platform.response;

public class LoginResponse extends BaseResponse {
	private String accountName;
	private String accountPassword;
	private int loginType;
	private String openId;
	private String nickName;
	private String avatarUrl;
	private String gender;
	private String birthday;
	private String region;
	private String ticket;

	public LoginResponse() {
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
