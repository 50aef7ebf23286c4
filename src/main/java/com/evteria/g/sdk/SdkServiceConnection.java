package com.evteria.g.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SdkServiceConnection implements ServiceConnection {
	final WaCommplatform platform;

	SdkServiceConnection(final WaCommplatform platform) {
		this.platform = platform;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		this.platform.sdk = (IWaService) service.queryLocalInterface(IWaService.DESCRIPTOR);
		// ConnService may block, so it runs off the main thread
		new ServiceConnectThread(this).start();
	}

	public void onServiceDisconnected(ComponentName name) {
		// Back to waiting: the system binds again when the service comes back
		this.platform.sdk = null;
		this.platform.connect_flag = -1;
	}
}
