/*
 * Result fields shared by the response types: an error code that stays -1 until set, an error
 * message, and an accept time string that AccountServiceImpl parses as epoch milliseconds.
 */
package com.bridetra.platform.response;

public abstract class BaseResponse {
	protected int mErrorCode = -1;
	protected String mErrorString;
	protected String mAccepTime;
	
	public BaseResponse() {
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public String getErrorString() {
		return mErrorString;
	}

	public void setErrorString(String mErrorString) {
		this.mErrorString = mErrorString;
	}

	public String getAcceptTime() {
		return mAccepTime;
	}

	public void setAccepTime(String mAccepTime) {
		this.mAccepTime = mAccepTime;
	}	
}
