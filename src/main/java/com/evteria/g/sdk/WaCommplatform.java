package com.evteria.g.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The game's side of the game centre: waInit binds the game centre's service, and each call then
 * waits off the main thread until ServiceConnectThread reports the connection. Without a
 * connection the game can't go on: a dialog offers only to exit. Results reach the listeners on
 * the main thread.
 */
public class WaCommplatform {
	/** The game centre app that serves IWaService. */
	static final String SERVICE_PACKAGE = "com.evteria.g";
	private static final long CONNECT_TIMEOUT_MS = 10000L;

	private static WaCommplatform instance;

	volatile IWaService sdk;
	Bundle appInfo;
	final IWaServiceCallback serviceCallback = new ServiceCallback();
	/** -1 while waiting for the service, 0 connected, -2 failed. */
	volatile int connect_flag = -1;
	final Object lock = new Object();

	private Activity activity;
	private OnLoginProcessListener loginListener;
	private OnPayProcessListener payListener;
	// One call at a time, so one waiter on lock and each answer goes to its own listener
	private final Executor calls = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized WaCommplatform getInstance() {
		if (instance == null) {
			instance = new WaCommplatform();
		}
		return instance;
	}

	public void waInit(Activity activity, String appId, String appKey) {
		this.activity = activity;
		appInfo = new Bundle();
		appInfo.putString("appId", appId);
		appInfo.putString("appKey", appKey);
		connect_flag = -1;
		Intent intent = new Intent(IWaService.DESCRIPTOR).setPackage(SERVICE_PACKAGE);
		if (!activity.getApplicationContext().bindService(intent, new SdkServiceConnection(this), Context.BIND_AUTO_CREATE)) {
			connect_flag = -2;
		}
	}

	public void waLogin(Activity activity, final OnLoginProcessListener listener) {
		this.activity = activity;
		callService(() -> {
			loginListener = listener;
			sdk.waLogin();
		});
	}

	public void waLogout(final OnLoginProcessListener listener) {
		callService(() -> {
			loginListener = listener;
			sdk.waLogout();
		});
	}

	public void waUniPayOnline(Activity activity, final WaBuyInfoOnline buyInfo, final OnPayProcessListener listener) {
		this.activity = activity;
		callService(() -> {
			payListener = listener;
			sdk.waUniPayOnline(buyInfo);
		});
	}

	private interface ServiceCall {
		void call() throws RemoteException;
	}

	private void callService(final ServiceCall call) {
		calls.execute(() -> {
			try {
				if (awaitConnection()) {
					call.call();
					return;
				}
			} catch (RemoteException e) {
				connect_flag = -2;
			}
			showExitDialog();
		});
	}

	private boolean awaitConnection() {
		synchronized (lock) {
			long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
			long left;
			while (connect_flag == -1 && (left = deadline - System.currentTimeMillis()) > 0) {
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
			return connect_flag == 0;
		}
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage("无法连接游戏中心，请安装或更新游戏中心后重试")
				.setCancelable(false)
				.setPositiveButton("退出", new ExitClickListener(this));
		activity.runOnUiThread(new DialogShowTask(this, builder));
	}

	private class ServiceCallback implements IWaServiceCallback {
		public void finishLoginProcess(final int code, final WaAccountInfo info) {
			final OnLoginProcessListener listener = loginListener;
			mainHandler.post(() -> listener.finishLoginProcess(code, info));
		}

		public void finishPayProcess(final int code) {
			final OnPayProcessListener listener = payListener;
			mainHandler.post(() -> listener.finishPayProcess(code));
		}
	}
}
