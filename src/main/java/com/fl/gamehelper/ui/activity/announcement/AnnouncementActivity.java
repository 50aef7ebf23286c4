/*
 * Displays an announcement page in the inherited web view. On init it asks the server for the page
 * address and stores the reply in loadUrl. It then posts a handler message, so the load runs from
 * parserMessage through the base class's CheckThread status check. While a page loads, progress
 * callbacks show or hide the loading overlay. They also set the title to "公告" at the root and "详情"
 * once there is web history. Both the back button and the back key step back through that history
 * before closing the screen.
 */
package com.fl.gamehelper.ui.activity.announcement;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.protocol.game.AnnouncementUrlRequest;
import com.fl.gamehelper.protocol.game.AnnouncementUrlResponse;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 * Description: 游戏公告界面
 */
public class AnnouncementActivity extends WebViewActivity {

    @Override
    protected void initData() {
        super.initData();
        titleCenterText.setText("公告");

        // Runs after super.initData, so the web view is already configured, and the "公告" title set
        // above replaces any title taken from the intent.
        requestLoadUrl();
    }

    private void requestLoadUrl() {
        // The overlay stays up until page progress reaches 100 or an error toast is posted, both
        // of which hide it.
        showLoading();
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        AnnouncementUrlRequest request = new AnnouncementUrlRequest(mDataCollection);
        request.setmUrl("http://app.portal.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);
        AnnouncementUrlResponse announcementUrlResponse = new AnnouncementUrlResponse(
                mDataCollection);
        mDataEngine.setmResponse(announcementUrlResponse);
        try {
            // If the call throws, the exception is only printed and no load message is posted.
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        if (aData instanceof AnnouncementUrlResponse) {
            AnnouncementUrlResponse announcementUrlResponse = (AnnouncementUrlResponse) aData;

            // loadUrl is set before the message is sent, because loadUrl() builds a CheckThread
            // that copies this field when constructed.
            loadUrl = announcementUrlResponse.loadUrl;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW);
        }
    }

    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW: {
                loadUrl();

                break;
            }
            default: {
                break;
            }
        }
    }

    public void doProgressChanged(WebView view, int newProgress) {

        // Unlike the base version, this one also re-shows the overlay for any progress below 100,
        // so each new page in the history shows it again.
        if (newProgress == 100) {
            hideLoading();
        } else {
            showLoading();
        }

        if (webView.canGoBack()) {
            titleCenterText.setText("详情");
        } else {
            titleCenterText.setText("公告");
        }
    }


    public void backClick(View view) {
        // Replaces the base behaviour of closing at once: with history it navigates back, and only
        // on the root page does it finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed (true) only when there is history to go back to; otherwise default
        // handling, normally closing the activity, applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
