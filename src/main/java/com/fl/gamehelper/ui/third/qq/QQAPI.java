/*
 * Runs QQ OAuth login through the Tencent SDK, then logs the user into the user center with the QQ
 * open id. initOAuth registers AuthReceiver for the SDK's browser broadcast, and startAuth opens
 * the login. The receiver stores the access token and an absolute expiry through QQTokenKeeper,
 * then asks the SDK for the open id. On success it stores the id and sends a third-party login
 * request, whose result goes to the callback set through setDataCallback. Toasts are posted
 * through mHandler so they can be requested from background threads.
 */
package com.fl.gamehelper.ui.third.qq;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.ThirdWeibo;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;

import java.io.UnsupportedEncodingException;

/**
 * 
 * @类名:QQAPI
 * @功能描述:QQ授权登录相关API操作
 */
public class QQAPI implements ThirdWeibo {

	
	public static final int PROGRESS = 0;
	public String mAppid = "YOUR_QQ_APP_ID";
	private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
	private final static String CALLBACK = "auth://tauth.qq.com/";
	/**
	 * Open id from the last successful lookup; it is also passed to the login call in startAuth.
	 */
	public String mOpenId;
	public String mAccessToken;
	/**
	 * Raw values from the last login broadcast; expires_in is text holding a count of seconds.
	 */
	public String access_token;
	public String expires_in;
	private Activity mContext;
	private AuthReceiver receiver;
	private NetDataCallBack mCallback;
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates this object, and toasts shown here run on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	public QQAPI(Activity context) {
		this.mContext = context;
	}
	
	@Override
	public void initOAuth() {
		registerIntentReceivers();
	}

	@Override
	public void startAuth() {
		TencentOpenAPI2.logIn(mContext, mOpenId, scope, mAppid, "_self", CALLBACK, null, null);
	}

	@Override
	public boolean expiresInIsOutOfData(long time) {
		// Only a nonzero time still in the future counts as valid; a stored 0, meaning nothing was
		// saved yet, reads as expired.
		if (time != 0 && time > System.currentTimeMillis()) {
			return false;
		}

		return true;
	}

	@Override
	public void sendWeibo(String msg, String picPath) {
		// Only checks the stored expiry and, once it has passed, re-registers the receiver and
		// starts login again.
		if (expiresInIsOutOfData(QQTokenKeeper.readExpiresin(mContext))) {
			reStartOAuth();
		}
	}

	@Override
	public void showApiToast(String msg) {
		Message toErrMsg = mHandler.obtainMessage();
		toErrMsg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		toErrMsg.obj = msg;
		mHandler.sendMessage(toErrMsg);
	}

	@Override
	public void reStartOAuth() {
		initOAuth();
		startAuth();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS:
			dialog = new ProgressDialog(mContext);
			((ProgressDialog) dialog).setMessage("请求中,请稍等...");
			break;
		}
		return dialog;
	}
	
	private void requestThirdAuthLogin() {
		// mCallback is handed to the engine, so setDataCallback should run before a login
		// broadcast arrives.
		NetDataEngine mDataEngine = new NetDataEngine(mCallback, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String sourceId = "6";
		String screenName = "";
		String uniqueIdentification = mOpenId;
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
				mDataCollection, city, gender, profileImage, province, screenName, sourceId, uniqueIdentification);
		request.setmUrl("https://app.example/ucenter/member");
		mDataEngine.setmRequest(request);
		ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(
				mDataCollection);
		mDataEngine.setmResponse(thirdAuthResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void setOpenIdText(String txt){
		mOpenId = txt;
		QQTokenKeeper.keepOpenID(mContext, mOpenId);
	}
	
	/**
	 * Unregisters any earlier receiver first, so repeated reStartOAuth calls leave just one
	 * registered; on Android 13 and later the receiver is registered as not exported.
	 */
	public void registerIntentReceivers() {
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}
	
	public void unregisterIntentReceivers() {
		mContext.unregisterReceiver(receiver);
	}
	
	public void setDataCallback(NetDataCallBack mCallback) {
		this.mCallback = mCallback;
	}
	
	public class AuthReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle exts = intent.getExtras();
			access_token = exts.getString("access_token");
			expires_in = exts.getString("expires_in");
			String error_ret = exts.getString("error");
			String error_des = exts.getString("error_description");
			if (access_token != null) {
				mAccessToken = access_token;
				QQTokenKeeper.keepAccessToken(mContext, access_token);
				// Turns the relative lifetime into an absolute time in milliseconds, e.g.
				// expires_in "3600" becomes now plus 3,600,000.
				QQTokenKeeper.keepExpiresin(mContext, System.currentTimeMillis() + Long.valueOf(expires_in) * 1000);
				TencentOpenAPI.openid(access_token, new com.tencent.tauth.http.Callback() {
					@Override
					public void onCancel(int flag) {
					}
					
					@Override
					public void onSuccess(final Object obj) {
						// Storing the open id and sending the login request run on a new thread,
						// off the thread that delivered the SDK callback.
						new Thread(new Runnable() {
							@Override
							public void run() {
								OpenId openId = (OpenId)obj;
								setOpenIdText(openId.getOpenId());
								requestThirdAuthLogin();
							}
						}).start();
					}
					@Override
					public void onFail(int ret, final String msg) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								showApiToast(msg);
							}
						}).start();
					}
				});
			}
			// An error extra gets its own toast with the code and description; both branches can
			// run for the same broadcast.
			if (error_ret != null) {
				showApiToast("获取access token失败\n错误码: " + error_ret + "\n错误信息: "
						+ error_des);
			}
		}
	}
}
