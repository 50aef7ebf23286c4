package com.standard.kit.protocolbase;

/**
 * Called on the engine's worker thread.
 */
public interface NetDataCallBack {
	public void onResult(ResponseData aData);

	public void onProtocolError(ResponseData aData);

	public void onError(ResponseErrorInfo aErrorInfo);
}
