/*
 * No fields of its own; listeners get this reply as result 705.
 */
package com.bridetra.platform.response;

public class ModifyPasswordResponse extends BaseResponse {
	public ModifyPasswordResponse() {
	}
}
