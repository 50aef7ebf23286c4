package com.standard.kit.protocolbase;

/**
 * A server reply: code 0 is success; command is the request's action.
 */
public class ResponseData {
	public int code = -1;
	public String tips;
	public String command;
}
