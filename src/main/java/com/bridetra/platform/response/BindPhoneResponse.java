/*
 * Carries only the base fields for a bind-phone reply, which listeners get as result 725.
 */
package com.bridetra.platform.response;

public class BindPhoneResponse extends BaseResponse {
	public BindPhoneResponse(){
	}
}
