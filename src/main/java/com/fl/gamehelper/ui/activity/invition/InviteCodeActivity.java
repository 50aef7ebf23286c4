/*
 * Shows an invite-code web page whose address the server supplies. initData sets the title and
 * starts the request. onResult stores the returned address in the inherited loadUrl field and
 * posts a message, so parserMessage calls loadUrl() from mHandler rather than from inside the
 * network callback.
 */
package com.fl.gamehelper.ui.activity.invition;

import android.os.Message;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.InviteCodeUrlRequest;
import com.fl.gamehelper.protocol.game.InviteCodeUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

public class InviteCodeActivity extends WebViewActivity {

	@Override
	protected void initData() {
		super.initData();
		titleCenterText.setText("输入邀请码");
		
		requestLoadUrl();
	}

	/**
	 * 请求邀请码页面地址.
	 */
	private void requestLoadUrl() {
		// The loading indicator is only shown here; hiding it is left to the base class.
		showLoading();

		NetDataEngine mDataEngine = new NetDataEngine(this, this);
		DataCollection mDataCollection = new DataCollection(this);

		InviteCodeUrlRequest request = new InviteCodeUrlRequest(mDataCollection);
		request.setmUrl("http://app.gamesdk.example/gamesdk/portal01");
		// The engine sends this request and parses the reply into the response object set next,
		// then hands that object to onResult.
		mDataEngine.setmRequest(request);

		InviteCodeUrlResponse inviteCodeUrlResponse = new InviteCodeUrlResponse(mDataCollection);
		mDataEngine.setmResponse(inviteCodeUrlResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		// The base class handles the result first; only an InviteCodeUrlResponse leads to a page
		// load.
		super.onResult(aData);
		if (aData instanceof InviteCodeUrlResponse) {
			InviteCodeUrlResponse inviteCodeUrlResponse = (InviteCodeUrlResponse) aData;
			loadUrl = inviteCodeUrlResponse.loadUrl;
			// loadUrl must be set before this message is sent, because the handler reads it when
			// it calls loadUrl().
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW:
			loadUrl();
			break;
		default:
			break;
		}
	}
}
