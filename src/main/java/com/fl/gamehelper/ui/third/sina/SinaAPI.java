/*
 * Connects the app to Sina Weibo for sign-in and sharing. initOAuth builds the Weibo instance and
 * loads the stored token, and startAuth runs SSO with that instance, so initOAuth must run first;
 * the hosting Activity must pass its onActivityResult here for SSO to finish. A successful
 * authorization saves the token, looks up the user's profile, and sends that profile to the app's
 * login endpoint through requestThirdAuthLogin. sendWeibo posts text, or text with an image, and
 * this class receives the share results as their RequestListener. Every toast goes through
 * mHandler.
 */
package com.fl.gamehelper.ui.third.sina;

import android.app.Activity;
import android.content.Intent;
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
import com.standard.kit.text.TextUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAPI implements ThirdWeibo,RequestListener{
	
	private Activity mContext;
	private SsoHandler  mSsoHandler;
	
	private Weibo mWeibo;
	private static final String CONSUMER_KEY = "YOUR_SINA_APP_KEY";
    private static final String REDIRECT_URL = "http://www.redirect.example";
    /**
     * Static, so all SinaAPI instances share one token, and each successful authorization replaces
     * it.
     */
    private static Oauth2AccessToken accessToken;
    
    private NetDataCallBack mCallback;
    /**
     * The user profile parsed in AuthDialogListener.onComplete(String); requestThirdAuthLogin
     * reads it right after.
     */
    private JSONObject mJSONObject;

	public SinaAPI(Activity context) {
		this.mContext = context;
	}

	@Override
	public void initOAuth() {
		mWeibo=Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		accessToken = SinaTokenKeeper.readAccessToken(mContext);
		// The Wi-Fi state is recorded on the Weibo class only when the stored session is still
		// valid.
		if (accessToken.isSessionValid()) {
			Weibo.isWifi = Utility.isWifi(mContext);  
		}        
	}

	@Override
	public void startAuth() {
		mSsoHandler = new SsoHandler(mContext, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}
	
	@Override
	public boolean expiresInIsOutOfData(long expiresin){
	    if(expiresin!=0 && expiresin>System.currentTimeMillis()){
	    	return false;
	    }else{
	    	return true;
	    }
	}
	
	@Override
	public void sendWeibo(String content, String picPath) {
		
		// 信息分享
		long expiresin=SinaTokenKeeper.readAccessToken(mContext).getExpiresTime();
		if(expiresInIsOutOfData(expiresin)){
			reStartOAuth();
		}else{
			StatusesAPI api = new StatusesAPI(SinaTokenKeeper.readAccessToken(mContext));
			// The share fails only when both the text and the image path are empty. Text alone
			// goes through update, and any image path goes through upload.
			if (TextUtil.isEmpty(content) && TextUtil.isEmpty(picPath)) {
				showApiToast("分享的内容不能为空");
				return;
			}
			if(TextUtil.isEmpty(picPath)){
				api.update(content,"","", this);
			}else {
				api.upload(content,picPath,"","", this);
			}
		}
	}

	/**
	 * Handles both the SSO result and the later profile lookup, because it passes itself to
	 * UsersAPI.show.
	 */
	class AuthDialogListener implements WeiboAuthListener,RequestListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The uid is parsed to a long for UsersAPI.show. Without a valid session, nothing is
			// saved, no toast shows and no lookup runs.
			long uid=Long.valueOf(values.getString("uid"));
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				SinaTokenKeeper.keepAccessToken(mContext, accessToken);
				showApiToast("验证成功");
				UsersAPI usersAPI = new UsersAPI(accessToken);
				usersAPI.show(uid, this);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			showApiToast("Auth error : " + e.getMessage());
		}

		@Override
		public void onCancel() {
			showApiToast("Auth cancel");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showApiToast("Auth exception : " + e.getMessage());
		}

		@Override
		public void onComplete(String response) {
			try {
				// On a JSONException, mJSONObject is not reassigned and no login request is sent.
				mJSONObject= new JSONObject(response);
				if (mJSONObject!=null) {
					requestThirdAuthLogin();
				}
			} catch (JSONException e) {
			}
		}

		@Override
		public void onIOException(IOException e) {
			
		}

		@Override
		public void onError(WeiboException e) {
			showApiToast("Auth exception : " + e.getMessage());
		}
	}

	@Override
	public void onIOException(IOException e) {
		
	}

	@Override
	public void onError(WeiboException e) {
		showApiToast("分享失败");
	}

	@Override
	public void onComplete(String response) {
		showApiToast("分享成功");
	}

	/**
	 * Made with the no-argument Handler constructor, so toasts show on the thread that created
	 * this SinaAPI, even when SDK callbacks arrive on other threads.
	 */
	Handler mHandler = new Handler() {
		@Override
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

	@Override
	public void showApiToast(String str) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

	@Override
	public void reStartOAuth() {
		initOAuth();
		startAuth();
	}
	
	private void requestThirdAuthLogin() {

		// mCallback is null unless setDataCallback ran before authorization finished.
		NetDataEngine mDataEngine = new NetDataEngine(mCallback, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);

		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String sourceId = "";
		String screenName = "";
		String uniqueIndetify = "";

		// The fields are read in order, and the request is sent even if one fails. If a key is
		// missing, the fields after it, including sourceId, stay empty. A missing gender sends
		// every field empty.
		try {
			gender = mJSONObject.getString("gender");
			profileImage = mJSONObject.getString("profile_image_url");
			province = "";
			screenName = mJSONObject.getString("screen_name");
			sourceId = "2";
			uniqueIndetify = mJSONObject.getString("idstr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
				  mDataCollection, city, gender, profileImage,
				  province, screenName, sourceId, uniqueIndetify);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// mSsoHandler exists only after startAuth, so results that arrive earlier are ignored.
		if ( mSsoHandler != null) {
			 mSsoHandler.authorizeCallBack( requestCode, resultCode, data); 
		  }  
	}
	
	public void setDataCallback(NetDataCallBack callback){
		this.mCallback = callback;
	}

}
