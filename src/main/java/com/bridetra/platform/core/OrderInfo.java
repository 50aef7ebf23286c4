/*
 * Provides the platform's in-process entry points for login state, login and logout, account
 * management, coin payment and version checks. Login state is read on each call from the account
 * held by SessionManager. setup fills that account from AccountStore when the remember-login flag
 * is set, and onAccountChanged refreshes it later. Screen-opening methods store the caller in
 * DkProCallbackListener.callbackActivity before starting their activity. uniPayForCoin also keeps
 * its five order values on this singleton until the next call.
 */
package com.bridetra.platform.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.config.ConfigInitializer;
import com.bridetra.platform.download.DownloadCallback;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.download.update.AppUpdateHandler;
import com.bridetra.platform.download.update.SilentAppUpdateHandler;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.entry.DkLoginStatus;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.storage.AccountStore;
import com.bridetra.platform.ui.ChargeCenterActivity;
import com.bridetra.platform.ui.DKAccountManagerActivity;
import com.bridetra.platform.ui.DKLoginActivity;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.PreferenceHelper;

/**
 * 平台内部实现：登录状态、登录注销、帐号管理、充值订单和版本更新
 */
public final class OrderInfo {
	private static OrderInfo mInstance;

	/**
	 * Order values from the last uniPayForCoin call; all are null before the first one.
	 */
	private String mRatio;
	private String mGameBiName;
	private String mOrderId;
	private String mAmount;
	private String mPayDesc;

	public static synchronized OrderInfo getInstance() {
		if (mInstance == null) {
			mInstance = new OrderInfo();
		}
		return mInstance;
	}

	private OrderInfo() {
	}

	/**
	 * 选择了记住登录状态时，恢复上次保存的帐号
	 */
	public void setup() {
		Context context = DkPlatform.getInstance().getApplicationContext();
		// The stored account is copied into the session only when this flag is set; logout and
		// wipeUserLoginInfo reset it to false.
		if (PreferenceHelper.getInstance(context).getBoolean("dk_remember_login_state")) {
			SessionManager.getInstance().setCurrentAccount(AccountStore.getInstance().getAccount());
		}
	}

	public void appVersionUpdate(Context context,
			DkProCallbackListener.OnAppVersionUpdateListener<Integer> listener) {
		checkUpdate(listener, new AppUpdateHandler(context));
	}

	public void checkVersionUpdate(Context context,
			DkProCallbackListener.OnAppVersionUpdateListener<DkNewAppVersionInfo> listener) {
		checkUpdate(listener, new SilentAppUpdateHandler());
	}

	private void checkUpdate(DkProCallbackListener.OnAppVersionUpdateListener<?> listener, DownloadCallback handler) {
		// The listener is registered before the request starts, and NET_APP_VERSION_UPDATE makes
		// DownloadManagerImpl parse the reply into DkNewAppVersionInfo for the given handler.
		DkProCallbackListener.setOnAppVersionUpdateListener(listener);
		DownloadManagerHolder.getDownloadManager().startDownload(Constants.DK_UPDATE_CHECK_URL,
				Constants.NET_APP_VERSION_UPDATE, ConfigInitializer.getInstance().buildAppUpdateParams(), handler);
	}

	private UserAccount getAccount() {
		return SessionManager.getInstance().getCurrentAccount();
	}

	public boolean isLogined() {
		// Only an account whose type equals USER_STATE_LOGIN counts; a guest account in the
		// session gives false.
		return getAccount() != null && getAccount().getAccountType() == Constants.USER_STATE_LOGIN;
	}

	public String getSessionId() {
		return getAccount() == null ? null : getAccount().getSessionId();
	}

	public String getLoginUid() {
		return getAccount() == null ? null : getAccount().getUserId();
	}

	public String getUserId() {
		return getLoginUid();
	}

	public String getLoginUserName() {
		return getAccount() == null ? null : getAccount().getUserName();
	}

	public DkLoginStatus getLoginStatus(String loginuid) {
		// With session user "42", asking for "43" or null gives NOT_LOGINED, while asking for "42"
		// gives LOGINED or GUEST_LOGINED depending on isLogined.
		if (getAccount() == null || loginuid == null || !loginuid.equals(getAccount().getUserId())) {
			return DkLoginStatus.NOT_LOGINED;
		}
		return isLogined() ? DkLoginStatus.LOGINED : DkLoginStatus.GUEST_LOGINED;
	}

	public DkBaseUserInfo getMyBaseInfo() {
		return SessionManager.getInstance().getLoginUser();
	}

	public boolean hadBindPhoneNumber() {
		// An empty phone number counts as not bound, the same as null.
		return getAccount() != null && getAccount().getPhoneNumber() != null
				&& getAccount().getPhoneNumber().length() > 0;
	}

	public void login(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		// Both are stored statically before the login screen starts; a later login call replaces
		// them.
		DkProCallbackListener.setOnLoginProcessListener(listener);
		DkProCallbackListener.callbackActivity = activity;
		activity.startActivity(new Intent(activity, DKLoginActivity.class));
	}

	/**
	 * 清除会话后通知注销监听(在主线程中稍后通知，调用后才设置的监听也能收到)
	 */
	public void logout(Activity activity) {
		// Only the session is cleared; the stored account remains in AccountStore, but with the
		// remember flag set to false, setup will not restore it on the next start.
		SessionManager.getInstance().clear();
		PreferenceHelper.getInstance(activity).putBoolean("dk_remember_login_state", false);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DkProCallbackListener.onUserLogout();
			}
		});
	}

	public void wipeUserLoginInfo() {
		SessionManager.getInstance().clear();
		// Unlike logout, this also erases the stored account and posts no logout callback.
		AccountStore.getInstance().clear();
		PreferenceHelper.getInstance(DkPlatform.getInstance().getApplicationContext())
				.putBoolean("dk_remember_login_state", false);
	}

	public void accountManager(Activity activity) {
		DkProCallbackListener.callbackActivity = activity;
		UserAccount account = getAccount();
		Intent intent = new Intent(activity, DKAccountManagerActivity.class);
		// With no session account, only the bind flag is passed, and it is false.
		if (account != null) {
			intent.putExtra(Constants.INTENT_STRING_USERID, account.getUserId());
			intent.putExtra(Constants.INTENT_STRING_USER_NAME, account.getUserName());
			intent.putExtra(Constants.INTENT_STRING_BIND_PHONE, account.getPhoneNumber());
			intent.putExtra(Constants.INTENT_STRING_SESSIONID, account.getSessionId());
			intent.putExtra(Constants.INTENT_INT_LOGIN_TYPE, account.getLoginType());
		}
		intent.putExtra(Constants.INTENT_BOOLEAN_IF_BIND, hadBindPhoneNumber());
		activity.startActivity(intent);
	}

	/**
	 * 五个值依次为：兑换比例、游戏币名称、订单号、金额、支付描述
	 */
	public void uniPayForCoin(Activity activity, String ratio, String gameBiName, String orderId,
			String amount, String payDesc) {
		// Kept on the singleton, so a second call before the first payment finishes overwrites
		// these values.
		mRatio = ratio;
		mGameBiName = gameBiName;
		mOrderId = orderId;
		mAmount = amount;
		mPayDesc = payDesc;
		DkProCallbackListener.callbackActivity = activity;
		activity.startActivity(new Intent(activity, ChargeCenterActivity.class));
	}

	/**
	 * 帐号信息(绑定手机、密码)改变后，从本地保存的帐号刷新当前会话
	 */
	public void onAccountChanged(Activity activity) {
		// The session takes whatever AccountStore holds, which is null if nothing is stored.
		SessionManager.getInstance().setCurrentAccount(AccountStore.getInstance().getAccount());
	}

	public Activity getCallbackResult() {
		// getCallbackResult and getGameContext both return the activity last passed to login,
		// accountManager or uniPayForCoin, unless other code sets the field.
		return DkProCallbackListener.callbackActivity;
	}

	public Activity getGameContext() {
		return DkProCallbackListener.callbackActivity;
	}

	public String getAppId() {
		return DkPlatform.getInstance().getGameSettings().getmAppid();
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getRatio() {
		return mRatio;
	}

	public String getGameBiName() {
		return mGameBiName;
	}

	public String getAmount() {
		return mAmount;
	}

	public String getPayDesc() {
		return mPayDesc;
	}
}
