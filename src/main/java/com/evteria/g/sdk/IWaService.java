package com.evteria.g.sdk;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.evteria.g.sdk.entry.WaBuyInfoOnline;

/**
 * The game centre's service, bound by the action DESCRIPTOR. Results come back through the
 * registered IWaServiceCallback.
 */
public interface IWaService extends IInterface {
	String DESCRIPTOR = "com.evteria.g.sdk.IWaService";

	/** appInfo holds "appId" and "appKey"; true when the game centre takes the app. */
	boolean ConnService(Bundle appInfo) throws RemoteException;

	void registCallback(IWaServiceCallback callback) throws RemoteException;

	void waLogin() throws RemoteException;

	void waLogout() throws RemoteException;

	void waUniPayOnline(WaBuyInfoOnline buyInfo) throws RemoteException;
}
