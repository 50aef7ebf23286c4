/*
 * Hosts a WebView that never loads an address directly. Every load goes through CheckThread,
 * whether it is the intent URL, a subclass's URL or a link tapped in the page. CheckThread sends
 * an HTTP HEAD request on a background thread and posts a success message carrying the URL or an
 * error message. parserMessage, run on the handler's thread, then loads the page or shows the
 * error overlay. Page progress goes from the WebChromeClient to doProgressChanged, which
 * subclasses override to manage the title and overlay.
 */
package com.fl.gamehelper.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.KeyUtil;
import com.standard.kit.protocolbase.NetDataEngine;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Description: webview 基础控件
 * 
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;

    // 提交的url
    protected String loadUrl;

    /**
     * Read in initUI, which runs from onCreate, so a subclass must set it before then, for example
     * in its field initializer.
     */
    protected boolean isChangeWebBg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity appends "_land" or "_port" to this name; init() must follow so the views
        // exist.
        setContentView("flsdk_webview_layout");
        init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        webView = (WebView) findViewById("flsdk_webview");
        if (isChangeWebBg) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets up JavaScript and the clients before any load can be requested.
        loadWebView();
        // Title and URL are read only when the URL extra is present; otherwise loadUrl stays unset
        // until a subclass assigns it.
        if (getIntent().hasExtra(KeyUtil.INTENT_KEY_WEBVIEW_URL)) {
            titleCenterText.setText(getIntent().getStringExtra(KeyUtil.INTENT_KEY_WEBVIEW_TITLE));
            loadUrl = getIntent().getStringExtra(KeyUtil.INTENT_KEY_WEBVIEW_URL);
            loadUrl();
        }
    }

    public void backClick(View view) {
        finish();
    }

    private void loadWebView() {

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new AnnounceWebViewClient());
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {

            // 设置进度
            public void onProgressChanged(WebView view, int newProgress) {

                doProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Checks the current value of loadUrl; the page itself loads later, when the success message
     * is handled.
     */
    public void loadUrl() {
        new CheckThread().start();
    }

    protected void doProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            hideLoading();
        }
    }

    public class AnnounceWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from navigating itself; the tapped URL becomes loadUrl
         * and is loaded only after its HEAD check passes.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadUrl = url;

            new CheckThread().start();
            return true;
        }
    }

    public class CheckThread extends Thread {
        /**
         * Copied when the thread is constructed, so run() checks that address even if loadUrl
         * changes afterwards.
         */
        private final String url = loadUrl;

        public void run() {

            boolean isValid = validStatusCode(url);

            if (isValid) {
                // The checked URL travels in msg.obj, so parserMessage loads exactly the address
                // that passed.
                mHandler.obtainMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS, url).sendToTarget();
            } else {
                mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR);
            }
        }
    }

    /**
     * 检验页面是否合法
     * 
     * @param LoadUrl
     * @return
     */
    private boolean validStatusCode(String LoadUrl) {

        // Stays false if anything throws, such as a network failure or a malformed address, so
        // such cases count as errors.
        boolean isValid = false;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // A HEAD request fetches only the status line; the address is first passed through
            // NetDataEngine.serverUrl.
            HttpHead httpGet = new HttpHead(NetDataEngine.serverUrl(LoadUrl));
            HttpResponse response = httpClient.execute(httpGet);
            String statusCode =
                    String.valueOf(response.getStatusLine().getStatusCode());
            httpClient.getConnectionManager().shutdown();
            // For example, 404 or 503 starts with "4" or "5" and is rejected, while 200 or 302 is
            // accepted.
            if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
                isValid = false;
            } else {
                isValid = true;
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    @Override
    protected void parserMessage(Message msg) {
        // Calling super first keeps the toast and load-finished handling of BaseActivity.
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_ERROR: {

                showError();

                break;
            }
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS: {
                webView.loadUrl((String) msg.obj);

                break;
            }
            default: {
                break;
            }
        }
    }
}
