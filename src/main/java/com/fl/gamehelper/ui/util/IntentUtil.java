/*
 * Static helpers that build an explicit Intent for a target Activity class, put any extras under
 * the KeyUtil.INTENT_KEY_ names, and start it. The receiving activity has to read the same keys.
 */
package com.fl.gamehelper.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fl.gamehelper.ui.activity.account.BandAccountActivity;
import com.fl.gamehelper.ui.activity.account.FindPwdActivity;
import com.fl.gamehelper.ui.activity.account.ResetPwdActivity;
import com.fl.gamehelper.ui.activity.base.WebViewActivity;

public class IntentUtil {
	
	public static void forwardToActivity(Context context,Class<?> cls){
		Intent intent = new Intent(context,cls);
		context.startActivity(intent);
	}
	
	/**
	 * The request code is fixed at 0, as in forwardToResetPwd, so callers cannot tell these
	 * launches apart by request code.
	 */
	public static void forwardToActivityForResult(Activity context,Class<?> cls){
		Intent intent = new Intent(context,cls);
		context.startActivityForResult(intent,0);
	}
	
	public static void forwardToFindPwd(Context context,String accountName){
		Intent intent = new Intent(context,FindPwdActivity.class);
		intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME, accountName);
		context.startActivity(intent);
	}
	
	public static void forwardToBandAccount(Context context){
		Intent intent = new Intent(context,BandAccountActivity.class);
		// The flag is always true here; launches that don't go through this helper carry no such
		// extra.
		intent.putExtra(KeyUtil.INTENT_KEY_BAND_ACCOUNT, true);
		context.startActivity(intent);
	}
	
	/**
	 * Takes an Activity, not a Context, because it starts ResetPwdActivity for a result with
	 * request code 0.
	 */
	public static void forwardToResetPwd(Activity context,String accountName,String bandNum){
		Intent intent = new Intent(context,ResetPwdActivity.class);
		intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_NAME, accountName);
		intent.putExtra(KeyUtil.INTENT_KEY_ACCOUNT_BAND_NUM, bandNum);
		context.startActivityForResult(intent, 0);
	}
	
	public static void forwardToWebView(Context context,String titleText,String loadUrl){
		Intent intent = new Intent(context,WebViewActivity.class);
		intent.putExtra(KeyUtil.INTENT_KEY_WEBVIEW_TITLE, titleText);
		intent.putExtra(KeyUtil.INTENT_KEY_WEBVIEW_URL, loadUrl);
		context.startActivity(intent);
	}

}
