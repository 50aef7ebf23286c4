/*
 * Shows the stored Sina nickname and avatar, and lets the user either re-authorize or clear stored
 * tokens and WebView cookies to log in with another account. Authorization runs through SinaAPI
 * with this activity as data callback. A ThirdAuthLoginResponse reaching onResult is saved, and an
 * initialize-user request is then sent. Its InitializeUserResponse triggers a broadcast to open
 * the game's main screen before the activity closes with KeyUtil.RESULT_CODE_SINA. Each network
 * result is passed from onResult to parserMessage as an mHandler message, so the two steps run in
 * that order.
 */
package com.fl.gamehelper.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.third.sina.SinaAPI;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.net.image.AsyncImgLoader;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

public class SinaSwitchActivity extends BaseActivity {
	
	// 新浪帐号昵称和头像
	private TextView sinaNameTextView;
	private ImageView sinaIconImageView;
	/**
	 * Created in onCreate and used by both click handlers and onActivityResult.
	 */
	private SinaAPI sinaAPI = null;
	
	// 请求响应
	private ThirdAuthLoginResponse thirdAuthLoginResponse;
	private InitializeUserResponse initializeUserResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_third_sina_layout");
		
		// Must exist before the avatar is loaded below.
		asyncImageLoader = new AsyncImgLoader(this);
		
		sinaNameTextView = (TextView) findViewById("flsdk_third_sina_account_name");
		sinaIconImageView = (ImageView) findViewById("flsdk_third_sina_account_icon");
		
		sinaAPI = new SinaAPI(SinaSwitchActivity.this);
		// OAuth setup runs once here, before either click handler can call startAuth.
		sinaAPI.initOAuth();
		
		sinaNameTextView.setText(SinaTokenKeeper.readNickName(this));
		asyncImageLoader.setViewImage(sinaIconImageView, SinaTokenKeeper.readNickIcon(this));
	}
	
	public void authorizeClick(View view){
		sinaAPI.setDataCallback(this);
		sinaAPI.startAuth();
	}
	
	public void switchClick(View view) {
		// Clearing the stored tokens and every WebView cookie before authorizing forces a fresh
		// login instead of reusing the current session; CookieSyncManager is created before
		// CookieManager is used.
		SinaTokenKeeper.clear(this);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
		sinaAPI.setDataCallback(this);
		sinaAPI.startAuth();
	}
	
	public void cancelClick(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 新浪授权结果回传
		if (requestCode == 32973 && resultCode == RESULT_OK) {
			sinaAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		
		if (aData instanceof ThirdAuthLoginResponse) {
			thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
			// Properties are saved before the handler step, so they are in place when
			// requestInitialize runs.
			thirdAuthLoginResponse.savePropertiesInfo();
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER);
		} else if (aData instanceof InitializeUserResponse) {
			initializeUserResponse = (InitializeUserResponse) aData;
			initializeUserResponse.mToolBarSet.storeData(this);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_INITAILIZE_OVER);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER:
			// Nickname and icon are stored only when the user's source id equals "2"; the
			// initialize request is sent either way.
			if (TextUtils.equals("2", UserData.getSourceId(SinaSwitchActivity.this))) {
				SinaTokenKeeper.keepNickName(this, thirdAuthLoginResponse.nickName);
				SinaTokenKeeper.keepNickIcon(this, thirdAuthLoginResponse.nickIcon);
			}
			requestInitialize();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_INITAILIZE_OVER:
			// 通知进入游戏主界面
			Intent intent = new Intent("com.fl.gamesdk.flsdk_play_game_action");
			intent.putExtra("msg", "to.game.main.screen");
			sendBroadcast(intent);
			
			setResult(KeyUtil.RESULT_CODE_SINA);
			finish();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
			TipToast.getToast(this).show((String) msg.obj);
			break;
		default:
			break;
		}
	}
	
	// 初始化用户请求
	private void requestInitialize() {
		// No loading indicator is shown for this request; an encoding failure is only printed and
		// no further message follows.
		NetDataEngine mDataEngine = new NetDataEngine(this, SinaSwitchActivity.this);
		DataCollection mDataCollection = new DataCollection(this);

		InitializeUserRequest request = new InitializeUserRequest(mDataCollection);
		request.setmUrl("https://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);
		InitializeUserResponse mDataResponse = new InitializeUserResponse(mDataCollection);
		mDataEngine.setmResponse(mDataResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
}
