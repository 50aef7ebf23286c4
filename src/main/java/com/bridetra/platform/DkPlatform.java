/*
 * Acts as the single entry point the game calls: a lazily created singleton that keeps the Context
 * and settings passed to init, starts the download, config and statistics services, and forwards
 * the account, update and payment calls to the OrderInfo instance. init must run before the
 * Context getter, settings getter, orientation setter and payment call yield anything; these check
 * only that a Context was stored, and otherwise return null, do nothing or return an error code.
 * The listener setters write static fields on DkProCallbackListener, so the last registration
 * replaces the previous one for the whole process.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.bridetra.platform.config.ConfigInitializer;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.entry.DkBaseUserInfo;
import com.bridetra.platform.entry.DkLoginStatus;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.util.Logger;

/**
 * <p>
 * <b>平台接口类</b>
 * <p>
 * 需设置的参数：
 * <ul>
 * <li>appkey</li>
 * <li>appid</li>
 * <li>横竖屏</li>
 * </ul>
 */
public class DkPlatform {
    private static Logger log = Logger.getLogger(DkPlatform.class.getName());
    private DkPlatformSettings mDkPlatformSettings;
    /**
     * Taken from OrderInfo's own singleton when DkPlatform is built; setup() is called on it
     * during init.
     */
    private OrderInfo mPlatformInternal = OrderInfo.getInstance();
    /**
     * 平台Context上下文
     */
    private Context mContext;
    private static DkPlatform mInstance;

    /**
     * Synchronized so two threads calling first at the same moment cannot create two instances;
     * every later call returns the same object.
     */
    public synchronized static DkPlatform getInstance() {
        if (mInstance == null) {
            mInstance = new DkPlatform();
        }
        return mInstance;
    }

    private DkPlatform() {
    }

    /**
     * 初始化平台
     * 
     * @param context
     * @param settings
     */
    public void init(Context context, DkPlatformSettings settings) {
        // The Context is stored first because initCheck, and so every guarded getter, treats a
        // non-null Context as the sign that init has run.
        mContext = context;
        DownloadManagerHolder.init();
        ConfigInitializer.initialize();
        mDkPlatformSettings = settings;
        mPlatformInternal.setup();

        StatService.setAppKey("YOUR_STAT_APP_KEY");
        // The app id from the settings becomes the statistics channel, so null settings make init
        // throw here, after the Context and the null settings have already been stored.
        StatService.setAppChannel(mDkPlatformSettings.getmAppid());
        StatService.setSendLogStrategy(mContext, SendStrategyEnum.APP_START, 24, false);
    }

    /**
     * 检查 Context是否为空
     */
    private boolean initCheck() {
        // Only the Context is checked; the settings object is not.
        boolean result = true;
        if (mContext == null) {
            log.d("Context 为空，请先调用initBrideTraGame(Context context, BrideTraGameSettings brideTraGameSettings)方法！");
            result = false;
        }
        return result;
    }

    /**
     * 获取上下文
     * 
     * @return
     */
    public Context getApplicationContext() {
        // Returns null, after logging, until init has stored a Context.
        Context ret = null;
        if (initCheck()) {
            ret = mContext;
        }
        return ret;
    }

    /**
     * 检查GameSettings是否为空
     * 
     * @return
     */
    public DkPlatformSettings getGameSettings() {
        // Same guard as getApplicationContext: null before init, otherwise the stored settings
        // object itself, so changes made through it are seen by the platform.
        DkPlatformSettings gameSettings = null;
        if (initCheck()) {
            gameSettings = mDkPlatformSettings;
        }
        return gameSettings;
    }

    public void openDebugLog(boolean isOpen) {
    }

    /**
     * 升级
     * 
     * @param context
     * @param listener
     */
    public void dkAppVersionUpdate(final Context context,
            final DkProCallbackListener.OnAppVersionUpdateListener<Integer> listener) {
        // The update, login-state, user-info, login, logout and account calls from here on pass
        // straight to OrderInfo without the initCheck guard, so calling them before init is not
        // caught here.
        mPlatformInternal.appVersionUpdate(context, listener);
    }

    public void dkCheckVersionUpdate(final Context context,
            final DkProCallbackListener.OnAppVersionUpdateListener<DkNewAppVersionInfo> listener) {
        mPlatformInternal.checkVersionUpdate(context, listener);
    }

    /**
     * 是否登陆
     * 
     * @return 登陆true，未登陆false
     */
    public boolean dkIsLogined() {
        return mPlatformInternal.isLogined();
    }

    /**
     * 获取sessionid
     * 
     * @return
     */
    public String dkGetSessionId() {
        return mPlatformInternal.getSessionId();
    }

    /**
     * 获取当前登录用户uid
     * @return
     */
    public String dkGetLoginUid() {
        return mPlatformInternal.getLoginUid();
    }

    /**
     * 获取登录状态
     * 
     * @param loginuid
     * @return
     */
    public DkLoginStatus dkGetLoginStatus(String loginuid) {
        return mPlatformInternal.getLoginStatus(loginuid);
    }

    /**
     * 获取当前登录用户昵称
     * @return
     */
    public String dkGetLoginUserName(){
        return mPlatformInternal.getLoginUserName();
    }
    
    /**
     * 获取当前用户基本信息
     * @param context
     * @return
     */
    public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
        return mPlatformInternal.getMyBaseInfo();
    }

    /**
     * 是否绑定手机
     * 
     * @param context
     * @return
     */
    public boolean dkHadBindPhoneNumber(Context context) {
        return mPlatformInternal.hadBindPhoneNumber();
    }

    /**
     * 登陆
     * 
     * @param activity
     * @param listener
     */
    public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
        mPlatformInternal.login(activity, listener);
    }

    /**
     * 注销
     * 
     * @param activity
     */
    public void dkLogout(Activity activity) {
        mPlatformInternal.logout(activity);
    }

    /**
     * 删除缓存用户信息
     * 
     */
    public void dkWipeUserLoginInfo() {
        mPlatformInternal.wipeUserLoginInfo();
    }
    /**
     * 账号管理
     * @param activity
     */
    public void dkAccountManager(Activity activity){
        mPlatformInternal.accountManager(activity);
    }

    /**
     * 注册 退出 listener
     * 
     * @param mOnPlatformBackgroundListener
     */
    public void dkSetExitPlatformListener(DkProCallbackListener.OnExitChargeCenterListener mOnPlatformBackgroundListener) {
        // Stored in a static field of DkProCallbackListener, replacing any listener set before;
        // the other listener setters below work the same way.
        DkProCallbackListener.mOnPlatformBackgroundListener = mOnPlatformBackgroundListener;
    }

    /**
     * 注册 session 失效 listener
     * 
     * @param mOnSessionInvalidListener
     */
    public void dkSetSessionInvalideListener(
            DkProCallbackListener.OnSessionInvalidListener mOnSessionInvalidListener) {
        DkProCallbackListener.mOnSessionInvalidListener = mOnSessionInvalidListener;
    }

    /**
     * 设置横屏竖屏
     * 
     * DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT 为竖屏，
     * DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE 为横屏
     * 
     * @param orientation
     */
    public void dkSetScreenOrientation(int orientation) {
        // Before init there are no settings to change, so the call logs and returns; otherwise the
        // orientation is written into the shared settings object.
        if (getGameSettings() == null) {
            log.d("BrideTraGameSettings为空，请正确设置参数！");
            return;
        }
        getGameSettings().setmOrient(orientation);
    }

    /**
     * 充值
     * 
     * @param activity
     * @param productName
     *            商品名称
     * @param productDesc
     *            商品描述，充值回调后返回
     * @param cpOrderId
     *            CP订单号号
     * @param extInfo
     *            扩展信息缓存,充值回调中会一同返回给CP
     * @param notifyUrl
     *            CP提供的服务器地址
     * @return 返回码：DK_ERROR_CHARGE_NEED_INITCHECK，DK_CHARGE_SUCCESSIN，
     */
    public int dkUniPayForCoin(Activity activity, String productName,
            String productDesc, String cpOrderId, String extInfo, String notifyUrl) {
        // Without a stored Context nothing is recorded or sent and DK_ERROR_CHARGE_NEED_INITCHECK
        // is returned.
        if (initCheck()) {
            // Records a statistics event tagged with the CP order id before the charge starts, so
            // each attempted charge is counted whatever its outcome.
            StatService.onEvent(mContext, "cp_orderid_statistic", cpOrderId);
            mPlatformInternal.uniPayForCoin(activity, productName, productDesc,
                    cpOrderId, extInfo, notifyUrl);
            // This code only says the request was handed to OrderInfo; it does not report whether
            // the charge itself succeeded.
            return DkErrorCode.DK_CHARGE_SUCCESSIN;
        }
        return DkErrorCode.DK_ERROR_CHARGE_NEED_INITCHECK;
    }

    /**
     * 注册 用户注销 listener
     * 
     * @param mOnUserLogoutLister
     */
    public void dkSetOnUserLogoutListener(
            DkProCallbackListener.OnUserLogoutLister mOnUserLogoutLister) {
        DkProCallbackListener.mOnUserLogoutLister = mOnUserLogoutLister;
    }

    /**
     * 登陆页面关闭时候，需要释放的资源
     * 
     * @param mOnLoginPageDestroyedListener
     */
    public void dkSetOnLoginPageDestroyedListener(
            DkProCallbackListener.OnLoginPageDestroyedListener mOnLoginPageDestroyedListener) {
        DkProCallbackListener.mOnLoginPageDestroyedListener = mOnLoginPageDestroyedListener;
    }

}
