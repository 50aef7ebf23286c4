/*
 * Forgot-password reply, handed to the listener unchanged as result 715. It carries a code type
 * and the maskedPhone string beside the base fields.
 */
package com.bridetra.platform.response;

public class ForgetPasswordResponse extends BaseResponse {
	private int codeType;
	private String maskedPhone;

	public ForgetPasswordResponse() {
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public String getMaskedPhone() {
		return maskedPhone;
	}

	public void setMaskedPhone(String maskedPhone) {
		this.maskedPhone = maskedPhone;
	}

}
