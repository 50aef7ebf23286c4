/*
 * No fields of its own; listeners get this reply as result 723.
 */
package com.bridetra.platform.response;

public class ExitResponse extends BaseResponse {
	public ExitResponse() {
	}
}
