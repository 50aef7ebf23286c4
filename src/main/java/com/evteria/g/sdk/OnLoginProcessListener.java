package com.evteria.g.sdk;

import com.evteria.g.sdk.entry.WaAccountInfo;

/**
 * Hears login and logout results, on the main thread. info is null unless the code is 0 after a
 * login.
 */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, WaAccountInfo info);
}
