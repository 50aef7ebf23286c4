/*
 * Reply to the pre-change-bind-phone request, passed unchanged to the listener as result 726 with
 * a nickname and avatar URL.
 */
package com.bridetra.platform.response;

public class UserInfoResponse extends BaseResponse {
	private String nickname;
	private String avatarUrl;

	public UserInfoResponse() {
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
