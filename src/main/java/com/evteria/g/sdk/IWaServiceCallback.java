package com.evteria.g.sdk;

import com.evteria.g.sdk.entry.WaAccountInfo;

/**
 * What the game centre's service answers with. Login and logout both answer through
 * finishLoginProcess.
 */
public interface IWaServiceCallback {
	void finishLoginProcess(int code, WaAccountInfo info);

	void finishPayProcess(int code);
}
