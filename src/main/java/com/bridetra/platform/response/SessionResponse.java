/*
 * Holds a result type and message beside the base fields; both can be set, but neither has a
 * getter.
 */
package com.bridetra.platform.response;

public class SessionResponse extends BaseResponse {
	private int resultType;
	private String resultMessage;

	public SessionResponse() {
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
