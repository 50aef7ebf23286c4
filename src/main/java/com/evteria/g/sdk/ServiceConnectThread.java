/*
 * Connects the platform's SDK service off the calling thread, stores the outcome in connect_flag,
 * then notifies one thread waiting on the platform lock.
 */
package com.evteria.g.sdk;

import android.os.RemoteException;
import android.util.Log;

class ServiceConnectThread extends Thread {
		final SdkServiceConnection host;

		ServiceConnectThread(final SdkServiceConnection host) {
			super();
			this.host = host;
		}

		public void run() {
			try {
				if (this.host.platform.sdk
						.ConnService(this.host.platform.appInfo)) {
					// Zero marks success, and the service callback is registered only after the
					// connect call returns true.
					this.host.platform.connect_flag = 0;
					this.host.platform.sdk
							.registCallback(this.host.platform.serviceCallback);
				} else
					this.host.platform.connect_flag = -2;
				Log.e(">>>>", "Service Connected "
						+ this.host.platform.connect_flag);
			} catch (final RemoteException ex) {
				// A RemoteException yields the same -2 as a refused connection, so the waiter is
				// still notified with a result.
				this.host.platform.connect_flag = -2;
			}
			// wake the thread waiting for the connection result
			synchronized (this.host.platform.lock) {
				this.host.platform.lock.notify();
			}
		}
	}
