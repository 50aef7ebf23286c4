/*
 * Customer-service screen that fetches two addresses from the server, a help page and an FAQ page,
 * plus a firstShow flag. It loads one of them first and lets the title's right button switch
 * between them. Each load goes through the inherited loadUrl() status check. The title and button
 * labels follow which address loadUrl currently holds.
 */
package com.fl.gamehelper.ui.activity.client;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.ClientUrlRequest;
import com.fl.gamehelper.protocol.game.ClientUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

public class ClientActivity extends WebViewActivity {

    /**
     * Fields start empty and are filled only when the server response arrives in onResult.
     */
    private String faqUrl = "";

    private String firstShow = "";

    private String clientUrl = "";

    @Override
    protected void initData() {
        super.initData();
        requestLoadUrl();
    }

    private void requestLoadUrl() {
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        ClientUrlRequest request = new ClientUrlRequest(mDataCollection);
        request.setmUrl("http://app.portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        ClientUrlResponse clientUrlResponse = new ClientUrlResponse(
                mDataCollection);
        mDataEngine.setmResponse(clientUrlResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof ClientUrlResponse) {
            ClientUrlResponse clientUrlResponse = (ClientUrlResponse) aData;

            clientUrl = clientUrlResponse.clientUrl;
            faqUrl = clientUrlResponse.faqUrl;
            firstShow = clientUrlResponse.firstShow;
            // Posted so the address choice and the load run in parserMessage on the handler's
            // thread.
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW: {
                // A firstShow of exactly "faq" opens the FAQ page; any other value, including
                // empty or null, opens the help page.
                if (TextUtils.equals("faq", firstShow)) {
                    loadUrl = faqUrl;
                } else {
                    loadUrl = clientUrl;
                }
                loadUrl();

                break;
            }
            default: {
                break;
            }
        }

    }

    public void rightClick(View view) {
        // Comparison is by string content; whichever page is current, the other one is loaded.
        if (TextUtils.equals(loadUrl, faqUrl)) {
            loadUrl = clientUrl;
            loadUrl();
        } else {
            loadUrl = faqUrl;
            loadUrl();
        }
    }

    @Override
    protected void doProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            hideLoading();
        } else {
            showLoading();
        }

        // Visibility is only set here, so the toggle button becomes visible once any page reports
        // progress.
        titleRightBtn.setVisibility(View.VISIBLE);
        // With the FAQ page current, the title reads "常见问题" and the button offers "客服"; otherwise
        // the labels are reversed.
        if (TextUtils.equals(loadUrl, faqUrl)) {
            titleCenterText.setText("常见问题");
            titleRightBtn.setText("客服");
        } else {
            titleCenterText.setText("向客服求助");
            titleRightBtn.setText("常见问题");
        }
    }
}
