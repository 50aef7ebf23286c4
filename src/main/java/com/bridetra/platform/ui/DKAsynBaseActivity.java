/*
 * Base for SDK screens that run account requests in the background. It owns a spinner dialog whose
 * cancellation calls cancelAll on the AccountService, and it lets any thread show or dismiss that
 * dialog by posting to a UI handler. It also validates usernames and passwords, showing a toast
 * and returning false on bad input. mUiHandler and mAccountService are set only in onCreate, so
 * subclasses must call super.onCreate before using them.
 */
package com.bridetra.platform.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.AccountService;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DKAsynBaseActivity extends DKBaseActivity {
	protected Handler mUiHandler;
	protected ProgressDialog mProgressDialog;
	protected DialogInterface.OnCancelListener mCancelListener;
	protected AccountService mAccountService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUiHandler = new Handler();
		mAccountService = AccountManager.getService();
		// Cancelling the dialog, for example with the back key, cancels every pending request on
		// the account service.
		mCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mAccountService.cancelAll();
			}
		};
	}

	protected void showProgressDialog(final String message) {
		// Posted so it can be called from worker threads. Each call creates a new dialog and
		// replaces mProgressDialog, so a later dismiss reaches only the latest dialog.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mProgressDialog = new ProgressDialog(
							DKAsynBaseActivity.this);
					mProgressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setMessage(message);
					mProgressDialog.setOnCancelListener(mCancelListener);
					mProgressDialog.show();
				} catch (Exception e) {
					// 防止出现window leak
				}
			}
		});
	}

	protected void dismissProgressDialog() {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	protected void hideProgressDialog(){
		// Runs at once in the caller instead of being posted, so it does not dismiss a show that
		// is still queued on mUiHandler.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	protected void hideInputMethod() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	protected boolean checkUsername(final String userName) {
		String originalName = userName.trim();

		// An input made only of spaces trims to empty and gets the dk_username_null toast.
		if (originalName == null || "".equals(originalName)) {
			ToastUtil.showToast(
					DKAsynBaseActivity.this,
					getResources().getString(
							ResourceUtil2.getStringId(this,
									"dk_username_null")));
			return false;
		}

		// 用户名不能有空格
		originalName = originalName.replaceAll(" ", "");

		// 用户名只能由字母和数字组成
		Pattern p = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
		// Length is checked after inner spaces are removed, so " ab cd " counts as "abcd", length
		// 4, and passes; the bounds 4 and 14 are inclusive.
		Matcher m = p.matcher(originalName);
		if (!m.matches() || originalName.length() < 4
				|| originalName.length() > 14) {
			ToastUtil.showToast(
					DKAsynBaseActivity.this,
					getResources().getString(
							ResourceUtil2.getStringId(this,
									"dk_username_error")));
			return false;
		}
		return true;
	}

	protected boolean checkPassword(final String password) {
		String originalPasswd = password.trim();

		if (originalPasswd == null || "".equals(originalPasswd)) {
			ToastUtil.showToast(
					DKAsynBaseActivity.this,
					getResources().getString(
							ResourceUtil2.getStringId(this,
									"dk_password_null")));
			return false;
		}

		// 密码不能有空格
		originalPasswd = originalPasswd.replaceAll(" ", "");

		// 密码只能由字母和数字组成
		Pattern p = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
		Matcher m = p.matcher(originalPasswd);
		// Passwords follow the same rule with bounds 6 to 16 inclusive, so "abc 12" becomes
		// "abc12", length 5, and gets the dk_pwd_error toast.
		if (!m.matches() || originalPasswd.length() < 6
				|| originalPasswd.length() > 16) {
			ToastUtil.showToast(
					DKAsynBaseActivity.this,
					getResources().getString(
							ResourceUtil2.getStringId(this, "dk_pwd_error")));
			return false;
		}
		return true;
	}
}
