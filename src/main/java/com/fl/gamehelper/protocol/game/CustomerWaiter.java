/*
 * Five string fields, each set through its own setter; the class does nothing but store them.
 */
package com.fl.gamehelper.protocol.game;

// A customer-service waiter as the server describes it.
public class CustomerWaiter {

	private String mUerFace;
	private String mCustomerId;
	private String mNickName;
	private String mGender;
	private String mVip;

	/**
	 * Each setter stores the value as given, null included.
	 */
	public void setmUerFace(String mUerFace) {
		this.mUerFace = mUerFace;
	}

	public void setmCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public void setmVip(String mVip) {
		this.mVip = mVip;
	}
}
