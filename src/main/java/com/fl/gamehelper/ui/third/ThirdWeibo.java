/*
 * Contract for a third-party OAuth client: start or restart login, test token expiry, post a
 * message and show toasts.
 */
package com.fl.gamehelper.ui.third;

import android.content.Intent;

/**
 * 第三方微博基类
 */
public interface ThirdWeibo {

	void initOAuth();
	
	void startAuth();
	
	boolean expiresInIsOutOfData(long time);
	
	void sendWeibo(String msg, String picPath);
	
	void showApiToast(String msg);
	
	void reStartOAuth();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
