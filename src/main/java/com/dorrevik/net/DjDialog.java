/*
 * Full-screen dialog that shows a web page with JavaScript on and watches its navigation for the
 * address in the page URL's redirect_uri parameter. Once that address is reached, its query
 * parameters are collected and saved for the login module. The dialog then closes and hands the
 * parameters to the listener.
 */
package com.dorrevik.net;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.util.Util;

/**
 * 类说明 : 载入登陆、会员中心、充值页面的对话框; 页面跳转到 djconnect:// 时回调
 */
public class DjDialog extends Dialog {
    private String url;
    private String moduleName;
    private String redirectUri;
    private CallbackListener listener;

    public DjDialog(Context context, String url, String moduleName, CallbackListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.url = url;
        this.moduleName = moduleName;
        // The URL must carry redirect_uri, since every navigation is compared against it.
        this.redirectUri = Uri.parse(url).getQueryParameter("redirect_uri");
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DjWebViewClient());
        webView.loadUrl(Util.serverUrl(url));
        setContentView(webView);
    }

    private class DjWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String redirect) {
            // Other addresses load normally; returning true below keeps the WebView from loading
            // the redirect itself.
            if (!redirect.startsWith(redirectUri)) {
                return false;
            }
            Uri uri = Uri.parse(redirect);
            Bundle values = new Bundle();
            for (String key : uri.getQueryParameterNames()) {
                // Each key gets the Dorrevik.DJ_PREFIX_STR prefix; for a repeated key only its
                // first value is kept.
                values.putString(Dorrevik.DJ_PREFIX_STR + key, uri.getQueryParameter(key));
            }
            // 登陆 : 保存 token、mid 及会员资料
            if ("LOGIN_MODULE_NAME".equals(moduleName)) {
                Util.sharedPreferencesSave(values, getContext());
            }
            // Dismissed before onComplete, so the dialog is already closed when the listener runs.
            dismiss();
            listener.onComplete(values);
            return true;
        }
    }
}
