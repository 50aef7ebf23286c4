/*
 * Opens the service terms page in the shared web view, keeping its default background and showing
 * a loading indicator while it loads.
 */
package com.fl.gamehelper.ui.activity.account;

import com.fl.gamehelper.ui.activity.base.WebViewActivity;

public class ProtocalActivity extends WebViewActivity {
	
	@Override
	protected void init() {
		isChangeWebBg = false;
		
		initUI();
		initData();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		titleCenterText.setText("服务条款");
		loadUrl = "http://wap.gameportal.example/wap/agreement/index.jsp";
		
		showLoading();
		loadUrl();
	}
	
}
