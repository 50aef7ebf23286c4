/*
 * Shows the invite-friend screen. It asks the server for the invitation code, the success count,
 * an image address and a rule address. Each non-empty address gets a HEAD check on its own thread,
 * and the page is loaded into its WebView through mHandler only if the check passes. The response
 * stored by onResult is shared state, read by setData and copyClick. The code area stays hidden
 * until the rule page finishes loading, or until it is clear there is no rule page.
 */
package com.fl.gamehelper.ui.activity.invition;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.InvitationGetcodeRequest;
import com.fl.gamehelper.protocol.game.InvitationGetcodeResponse;
import com.fl.gamehelper.ui.activity.base.BaseActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.BoldButton;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class InviteFriendActivity extends BaseActivity {

	private WebView imageWebView;
	private WebView ruleWebView;
	/**
	 * Typed as View because it is a BoldButton in landscape and a TextView in portrait; setData
	 * casts it by the same isLandScape test.
	 */
	private View numTextView;
	/**
	 * Assigned only in landscape, so it is used only under isLandScape.
	 */
	private BoldButton codeTextView;
	private String imageUrl;
	private String ruleUrl;
	/**
	 * Null until onResult runs; setData and copyClick both read it.
	 */
	private InvitationGetcodeResponse invitationGetcodeResponse;
	/**
	 * A LinearLayout in landscape and a RelativeLayout in portrait; it holds the code and is shown
	 * once loading is done.
	 */
	private View codeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("flsdk_invitation_layout");
		init();
	}

	@Override
	protected void initUI() {
		super.initUI();
		imageWebView = (WebView) findViewById("flsdk_invitation_image_webview");
		ruleWebView = (WebView) findViewById("flsdk_invitation_rule_webview");

		if (isLandScape) {
			codeTextView = (BoldButton) findViewById("flsdk_invitation_code_textview");
			numTextView = (BoldButton) findViewById("flsdk_invitation_num_textview");
			codeLayout = (LinearLayout) findViewById("flsdk_invitation_code_lay");
		} else {
			numTextView = (TextView) findViewById("flsdk_invitation_num_textview");
			codeLayout = (RelativeLayout) findViewById("flsdk_invitation_code_lay");
			numTextView.requestFocus();
		}
		codeLayout.setVisibility(View.GONE);
		
		imageWebView.setBackgroundColor(Color.TRANSPARENT);  //透明背景
		ruleWebView.setBackgroundColor(Color.TRANSPARENT);  //透明背景
	}

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("邀请好友");
		// One client is shared by both WebViews, so links clicked in either page open in that same
		// view.
		AnnounceWebViewClient webViewClient = new AnnounceWebViewClient();
		imageWebView.setWebViewClient(webViewClient);
		ruleWebView.setWebViewClient(webViewClient);

		requestInviteFriend();
	}

	/**
	 * Uses the deprecated android.text.ClipboardManager, hence the suppression; it needs
	 * invitationGetcodeResponse to have arrived.
	 */
	@SuppressWarnings("deprecation")
	public void copyClick(View view) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(invitationGetcodeResponse.getmInvitationCode());
		TipToast.getToast(this).show("邀请码已复制到黏贴板！");
	}
	
	/**
	 * 请求邀请好友信息.
	 */
	private void requestInviteFriend() {
		// Hidden again in setData when there is no rule address, or when the rule page reaches
		// 100% progress.
		showLoading();

		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		InvitationGetcodeRequest request = new InvitationGetcodeRequest(mDataCollection);
		request.setmUrl("http://app.gamesdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(request);

		InvitationGetcodeResponse invitationGetCodeResponse = new InvitationGetcodeResponse(mDataCollection);
		mDataEngine.setmResponse(invitationGetCodeResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		super.onResult(aData);
		if (aData instanceof InvitationGetcodeResponse) {
			// Kept in a field because setData runs later on the handler and copyClick may run at
			// any time after.
			invitationGetcodeResponse = (InvitationGetcodeResponse) aData;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:
			setData();
			break;
	
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR:
			showError();
			break;

		// Sent only after validStatusCode accepted imageUrl.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_IMAGE:
			imageWebView.loadUrl(imageUrl);
			break;
			
		// Sent only after validStatusCode accepted ruleUrl.
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS:
			ruleWebView.loadUrl(ruleUrl);
			break;
		}
	}

	private void setData() {
		imageUrl = invitationGetcodeResponse.getmImageUrl();

		// A null or empty image address hides the view with no network check.
		if (TextUtils.isEmpty(imageUrl)) {
			imageWebView.setVisibility(View.GONE);
		} else {
			// The HEAD request runs off the handler's thread, and its outcome returns as a handler
			// message.
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isValid = validStatusCode(imageUrl);
					if (isValid) {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_IMAGE);
					} else {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
					}
				}
			}).start();
		}

		ruleUrl = invitationGetcodeResponse.getmGameRuleUrl();
		// With no rule page, onProgressChanged never reports 100, so loading is ended and the code
		// shown right here.
		if (TextUtils.isEmpty(ruleUrl)) {
			ruleWebView.setVisibility(View.GONE);
			hideLoading();
			codeLayout.setVisibility(View.VISIBLE);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isValid = validStatusCode(ruleUrl);
					if (isValid) {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
					}
				}
			}).start();
		}
		// Landscape fills two buttons; portrait puts the code and the count on one line, separated
		// by a run of spaces.
		if (isLandScape) {
			((BoldButton) numTextView).setText("成功邀请：" + invitationGetcodeResponse.getmRecommCount() + "人");
			codeTextView.setText(invitationGetcodeResponse.getmInvitationCode());
		} else {
			numTextView.requestFocus();
			((TextView) numTextView).setText("我的邀请码："+invitationGetcodeResponse.getmInvitationCode()
					+"                                                        "
					+ "已成功邀请："+invitationGetcodeResponse.getmRecommCount() + "人");
		}
		
		// setData runs on the handler, so the SUCCESS message that loads ruleUrl is handled only
		// after this client is in place.
		ruleWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the rule page ends the loading state; the image page's progress is not
				// watched.
				if (newProgress == 100) {
					hideLoading();
					codeLayout.setVisibility(View.VISIBLE);
				}
			};
		});
	}

	/**
	 * 用 HEAD 请求检查地址是否可访问（状态码不是 4xx/5xx）.
	 */
	private boolean validStatusCode(String url) {
		// Stays false on any exception, such as a network failure or a bad address.
		boolean isValid = false;
		try {
			HttpClient client = new DefaultHttpClient();
			// The address goes through NetDataEngine.serverUrl before the request; HEAD fetches
			// the status without a body.
			HttpHead get = new HttpHead(NetDataEngine.serverUrl(url));
			HttpResponse response = client.execute(get);

			// Judged by the first digit of the code: 404 gives "404", which starts with "4", so
			// false; 200 or 302 give true.
			String code = String.valueOf(response.getStatusLine().getStatusCode());
			client.getConnectionManager().shutdown();
			if (!code.startsWith("4") && !code.startsWith("5")) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	/**
	 * Returning true after loading the link in the same view keeps navigation inside the WebView.
	 */
	public class AnnounceWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
