/*
 * Runs a repeating heartbeat in the background. onCreate sends the first request. Each successful
 * response sets the interval, schedules run() on mHandler and saves the tip data through a handler
 * message. run() sends the next request only while this app's package owns the top task; otherwise
 * the service stops itself. Errors become toasts posted through mHandler, and onDestroy removes
 * any pending run().
 */
package com.fl.gamehelper.ui.activity.msgservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.MessageHeartBeatRequest;
import com.fl.gamehelper.protocol.game.MessageHeartBeatResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MsgService extends Service implements NetDataCallBack, Runnable {

	private MessageHeartBeatResponse msgBeatResponse;
	/**
	 * Interval in milliseconds, 60000 by default; a positive server value in minutes replaces it,
	 * so 5 gives 300000.
	 */
	private long timeSpace = 1000 * 60;

	@Override
	public void onCreate() {
		super.onCreate();
		requestMsgHeat();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Created on the first bind; every later bind returns the same binder.
		if (serviceBinder == null) {
			serviceBinder = new MyServiceBinder();
		}

		return serviceBinder;
	}

	private void requestMsgHeat() {
		// A new engine is built for each request, with this service as the callback for onResult,
		// onError and onProtocolError.
		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		MessageHeartBeatRequest request = new MessageHeartBeatRequest(mDataCollection);
		request.setmUrl("http://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		MessageHeartBeatResponse msgBeatResponse = new MessageHeartBeatResponse(mDataCollection);
		mDataEngine.setmResponse(msgBeatResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof MessageHeartBeatResponse) {
			msgBeatResponse = (MessageHeartBeatResponse) aData;
			try {
				// A zero or negative value, or any exception while reading it, leaves the previous
				// interval in place.
				if (msgBeatResponse.mToolBarCntTips.getTimespace() > 0) {
					timeSpace = 1000 * 60 * msgBeatResponse.mToolBarCntTips.getTimespace();
				}
			} catch (Exception e) {
			}
			
			// Only a successful response schedules the next run(); onError does not, so after an
			// error no further heartbeat is queued.
			mHandler.postDelayed(this, timeSpace);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER);
		}
	}

	protected void parserMessage(Message msg) {
		if (msg == null) {
			return;
		}

		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
			// Reads the field set in onResult, which is always set before this message is sent.
			msgBeatResponse.mToolBarCntTips.saveData(this);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
			String tips = (String) msg.obj;
			TipToast.getToast(this).show(tips);
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so it uses the main Looper and its messages
	 * run there.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			parserMessage(msg);
		}
	};

	private MyServiceBinder serviceBinder;

	public class MyServiceBinder extends Binder {
		public MsgService getService() {
			return MsgService.this;
		}
	}

	@Override
	public void run() {
		// Polling goes on only while the app is in front; the next request comes from run(), not
		// from a loop here.
		boolean isTopActivity = isTopActivity();
		if (isTopActivity) {
			requestMsgHeat();
		} else {
			MsgService.this.stopSelf();
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		showToastTips(aErrorInfo.mErrorTips);
	}

	protected void showToastTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Copies the protocol error fields so protocol errors reach the same toast path as network
		// errors.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onDestroy() {
		// Drops a pending run() so no request starts after the service is gone.
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}

	private boolean isTopActivity() {
		String packageName = getApplicationContext().getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task, the most recent; an empty list gives false, which makes run() stop
		// the service.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			return packageName.equals(tasksInfo.get(0).topActivity.getPackageName());
		}
		return false;
	}
}
