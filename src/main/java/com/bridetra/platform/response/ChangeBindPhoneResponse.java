/*
 * Adds no fields; listeners get this reply as result 727 with only the base fields.
 */
package com.bridetra.platform.response;

public class ChangeBindPhoneResponse extends BaseResponse {
	public ChangeBindPhoneResponse() {
	}
}
