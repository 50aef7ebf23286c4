package com.evteria.g.sdk;

/**
 * Hears the pay result, on the main thread.
 */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
