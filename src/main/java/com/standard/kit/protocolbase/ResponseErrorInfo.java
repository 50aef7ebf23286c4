package com.standard.kit.protocolbase;

/**
 * A request that got no readable reply.
 */
public class ResponseErrorInfo {
	public int mCode;
	public String mErrorTips;
	public String mAction;
}
