/*
 * Keeps one public static listener slot per platform event (login progress, session invalid,
 * logout, login page destroyed, leaving the charge center, app version update), plus the game
 * activity to return to. Each setter overwrites its slot, and each static notifier forwards to
 * whatever listener is stored at call time. The slots are shared by every caller in the process,
 * so the most recent registration wins. backToCpGame uses callbackActivity, which callers assign
 * directly, to bring the game screen back.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 描述：中间件事件回调通知监听
 * 
 */
public class DkProCallbackListener {
	/**
	 * 登录进程回调接口
	 */
	public static OnLoginProcessListener mOnLoginProcessListener;

	// 游戏 activity
	public static Activity callbackActivity;

	/**
	 * 设置登录进程回调接口
	 */
	public static void setOnLoginProcessListener(OnLoginProcessListener onLoginProcessListener) {
		// Replaces any earlier listener; passing null turns login-progress notifications off.
		mOnLoginProcessListener = onLoginProcessListener;
	}

	/**
	 * @param loginProcessCode
	 *            登录进程状态码
	 */
	public static void onLoginProcess(int loginProcessCode) {
		// With no listener registered the event is dropped, not queued, so listeners must be set
		// before the platform starts firing events.
		if (null != mOnLoginProcessListener)
			mOnLoginProcessListener.onLoginProcess(loginProcessCode);
	}

	/**
	 * 登录过程回调事件监听
	 * 
	 */
	public interface OnLoginProcessListener {
		/**
		 * @param loginProcessCode
		 *            登录进程状态码
		 */
		public void onLoginProcess(int loginProcessCode);
	}

	/**
	 * Single slot for the session-invalid listener; being public, it can also be read or
	 * overwritten without the setter.
	 */
	public static OnSessionInvalidListener mOnSessionInvalidListener;

	/**
	 * 设置会话监听事件
	 * 
	 */
	public static void setOnSessionInvalidListener(OnSessionInvalidListener Lister) {
		mOnSessionInvalidListener = Lister;
	}

	/**
	 * 当会话失效的时候的回调
	 */
	public static void onSessionInvalid() {
		if (null != mOnSessionInvalidListener)
			mOnSessionInvalidListener.onSessionInvalid();
	}

	/**
	 * 会话过期回调事件监听
	 * 
	 */
	public interface OnSessionInvalidListener {
		/**
		 * 当会话失效的时候的回调
		 */
		public void onSessionInvalid();
	}

	public static OnUserLogoutLister mOnUserLogoutLister;

	/**
	 * 设置用户登出监听事件
	 * 
	 */
	public static void setOnUserLogoutLister(OnUserLogoutLister Lister) {
		mOnUserLogoutLister = Lister;
	}

	/**
	 * 当用户登出的时候的回调
	 */
	public static void onUserLogout() {
		if (null != mOnUserLogoutLister)
			mOnUserLogoutLister.onUserLogout();
	}

	/**
	 * 用户登出回调事件监听
	 * 
	 */
	public interface OnUserLogoutLister {
		/**
		 * 当用户登出的时候的回调
		 */
		public void onUserLogout();
	}

	public interface OnLoginPageDestroyedListener {
		public void onLoginPageDestroyed();
	}

	/**
	 * Same single-slot, replace-on-set rule as the other listeners.
	 */
	public static OnLoginPageDestroyedListener mOnLoginPageDestroyedListener;

	public static void setOnLoginPageDestroyedListener(OnLoginPageDestroyedListener Lister) {
		mOnLoginPageDestroyedListener = Lister;
	}

	public static void onLoginPageDestroyed() {
		if (null != mOnLoginPageDestroyedListener)
			mOnLoginPageDestroyedListener.onLoginPageDestroyed();
	}

	/**
	 * 充值中心退出事件监听器
	 */
	public static OnExitChargeCenterListener mOnPlatformBackgroundListener;

	/**
	 * 设置充值中心退出事件监听器
	 * 
	 * @param Lister
	 */
	public static void setOnPlatformBackgroundListener(OnExitChargeCenterListener Lister) {
		// The slot's type is OnExitChargeCenterListener, whose only method is
		// onPlatformBackground, so this setter and the charge-center exit event share one slot.
		mOnPlatformBackgroundListener = Lister;
	}

	public static void onPlatformBackground() {
		if (null != mOnPlatformBackgroundListener)
			mOnPlatformBackgroundListener.onPlatformBackground();
	}

	/**
	 * 返回游戏 activity
	 * 
	 * @param fromPlatFormActivity
	 *            当前的平台 activity
	 */
	public static void backToCpGame(Activity fromPlatFormActivity) {
		// If callbackActivity was never assigned, the call does nothing and the platform activity
		// stays in front.
		if (null != callbackActivity) {
			// Only the stored activity's class is used, so Android resolves the target by class
			// rather than reusing the instance itself.
			Intent i = new Intent(fromPlatFormActivity, callbackActivity.getClass());
			// FLAG_ACTIVITY_CLEAR_TOP means that if that activity is already in the task, the
			// activities above it are finished so it returns to the top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fromPlatFormActivity.startActivity(i);
		}

	}

	/**
	 * 充值中心退出事件监听回调
	 * 
	 */
	public interface OnExitChargeCenterListener {
		/**
		 * 当触发返回/取消时触发此事件回调
		 */
		public abstract void onPlatformBackground();
	}

	/**
	 * 更新事件回调监听器
	 */
	public static OnAppVersionUpdateListener mOnAppVersionUpdateListener;

	/**
	 * 设置更新事件回调监听器。
	 */
	public static void setOnAppVersionUpdateListener(OnAppVersionUpdateListener Lister) {
		mOnAppVersionUpdateListener = Lister;
	}

	/**
	 * 通知更新事件回调监听器。
	 */
	public static <T> void onAppVersionUpdateListener(int status, T obj) {
		// The slot is raw-typed, so status and obj reach callback without a type check against the
		// listener's own T.
		if (null != mOnAppVersionUpdateListener)
			mOnAppVersionUpdateListener.callback(status, obj);
	}

	public interface OnAppVersionUpdateListener<T> {
		public void callback(int status, T obj);
	}
}
