/*
 * Bridges Unity to four platform SDKs, each reached through its own singleton. Each public static
 * job runs on Unity's calling thread: dkInit and waInit call their SDK directly, while the others
 * post a Runnable to the current activity's UI thread. That Runnable starts the SDK call and
 * registers listener objects, which later answer Unity through UnitySendMessage, addressed to the
 * gameObject and messageName of the job that created them, or show a toast. Login state lives in
 * three static fields that the listeners write: a login flag for the Dk platform and the account
 * objects from the last Mi and Wa logins.
 */
package com.zalbevo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.evteria.g.sdk.WaCommplatform;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

/**
 * What Unity calls. Each job builds its runnable with the game's activity as ctx and runs it on
 * that activity's UI thread; results reach Unity through UnityPlayer.UnitySendMessage.
 */
public class SMLAndroidSDK {
    /**
     * True after a Dk login reports DK_LOGIN_SUCCESS, from DkLoginListener or
     * DkPayReLoginListener. False after a session-invalid notice or a user logout. It is not
     * touched when a login fails.
     */
    static boolean mDKLoginStates;
    /**
     * The account from the last Mi login that answered code 0. It is null before any login, after
     * a failed login, and after any logout answer.
     */
    static MiAccountInfo mMiAccountInfo;
    /**
     * The account from the last Wa login that answered 0; cleared the same way as mMiAccountInfo.
     * WaCommplatform posts both answers to the main thread, so this field is written there.
     */
    static WaAccountInfo mWaAccountInfo;

    /**
     * Opens the Nd platform UI. Unity hears nothing when the UI opens, only "-1" each time the
     * platform reports going to the background.
     */
    public static void ndEnterPlatform(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        // The activity is read twice, once for ctx and once to post, so the Runnable gets the
        // activity that was current at the moment of the call.
        UnityPlayer.currentActivity.runOnUiThread(new NdEnterPlatformRunnable(ctx, gameObject, messageName));
    }

    /**
     * Every argument arrives as text from Unity. The Runnable parses productPrice as a double and
     * count as an int, so both must be decimal text, e.g. "6.5" and "2". Neither parse is guarded.
     */
    public static void ndUniPayAsyn(String serial, String productId, String productName, String productPrice, String count, String payDescription, String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new NdPayRunnable(serial, productId, productName, productPrice, count, payDescription, ctx, gameObject, messageName));
    }

    /**
     * Starts the platform SDK with the game's settings; orientation is
     * DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT (0) or SCREEN_ORIENTATION_LANDSCAPE (1).
     */
    public static void dkInit(String appId, String appKey, String appSecret, int orientation, boolean onlineGame) {
        // onlineGame picks the category: true gives ONLINE_Game and false gives WEAKLINE_Game. The
        // SDK gets the application context rather than the activity, and init runs on the calling
        // thread, not the UI thread.
        DkPlatformSettings settings = new DkPlatformSettings(onlineGame ? DkPlatformSettings.GameCategory.ONLINE_Game
                : DkPlatformSettings.GameCategory.WEAKLINE_Game, appId, appKey, appSecret);
        settings.setmOrient(orientation);
        DkPlatform.getInstance().init(UnityPlayer.currentActivity.getApplicationContext(), settings);
    }

    /**
     * Unity hears "0" for a successful login and "-1" for a failed login or a closed login page. A
     * later session expiry logs in again and reports to this same target.
     */
    public static void dkLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new DkLoginRunnable(ctx, gameObject, messageName));
    }

    /**
     * Unity hears "0" once the platform reports the user logged out.
     */
    public static void dkLogout(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new DkLogoutRunnable(ctx, gameObject, messageName));
    }

    /**
     * Unity hears "0" or "-1" through MiLoginListener; the account is kept in mMiAccountInfo.
     */
    public static void miLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new MiLoginRunnable(ctx, gameObject, messageName));
    }

    /**
     * Needs no context, because miLogout takes only a listener. Unity always hears "-1", whatever
     * code the SDK answers with.
     */
    public static void miLogout(String gameObject, String messageName) {
        UnityPlayer.currentActivity.runOnUiThread(new MiLogoutRunnable(gameObject, messageName));
    }

    /**
     * No Unity target: the outcome is only shown as a toast. productPrice must be integer text
     * such as "10". A value like "9.5" fails the parse and nothing is sent.
     */
    public static void miUniPayOnline(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new MiPayRunnable(payDescription, productPrice, ctx));
    }

    /** Binds the game centre; call it once before the other wa jobs. */
    public static void waInit(String appId, String appKey) {
        // Binding is asynchronous. The wa jobs called after this queue inside WaCommplatform and
        // wait for the connection, and if it fails they show a dialog that only offers exit.
        WaCommplatform.getInstance().waInit(UnityPlayer.currentActivity, appId, appKey);
    }

    /**
     * The login request is queued by WaCommplatform on its own thread. The answer comes back on
     * the main thread as "0" or "-1".
     */
    public static void waLogin(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new WaLoginRunnable(ctx, gameObject, messageName));
    }

    /**
     * As miLogout: Unity hears "-1" for any answer, and mWaAccountInfo is cleared.
     */
    public static void waLogout(String gameObject, String messageName) {
        UnityPlayer.currentActivity.runOnUiThread(new WaLogoutRunnable(gameObject, messageName));
    }

    /**
     * Same input rules as miUniPayOnline: integer text for the price, and the result only as a
     * toast.
     */
    public static void waUniPayOnline(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new WaPayRunnable(payDescription, productPrice, ctx));
    }

    /**
     * Opens the Dk account manager. If the user logs out there, the flag is cleared and Unity
     * hears "0".
     */
    public static void dkAccountManager(String gameObject, String messageName) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new DkAccountManagerRunnable(ctx, gameObject, messageName));
    }

    /**
     * The pay result never reaches Unity. Only the exit from the charge centre and a session
     * expiry are handled, both by toasts, and the expiry also by a fresh login.
     */
    public static void dkUniPayForCoin(String productPrice, String payDescription) {
        Context ctx = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new DkPayRunnable(ctx, productPrice, payDescription));
    }

    static class NdEnterPlatformRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        NdEnterPlatformRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // The platform is opened before the background listener is set, so the listener is the
            // one left in place once the UI is up.
            NdCommplatform.getInstance().ndEnterPlatform(0, this.ctx);
            NdCommplatform.getInstance().setOnPlatformBackground(new NdPlatformBackgroundListener(this, this.gameObject, this.messageName));
        }
    }

    /**
     * Holds its Runnable without reading it; only gameObject and messageName are used.
     */
    static class NdPlatformBackgroundListener implements NdMiscCallbackListener.OnPlatformBackground {
        private final String gameObject;
        private final String messageName;
        private final NdEnterPlatformRunnable runnable;

        NdPlatformBackgroundListener(NdEnterPlatformRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onPlatformBackground() {
            // "-1" here means the platform went to the background, not an error. The code itself
            // gives no other signal.
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    static class NdPayRunnable implements Runnable {
        private final String serial;
        private final String productId;
        private final String productName;
        private final String productPrice;
        private final String count;
        private final String payDescription;
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        NdPayRunnable(String serial, String productId, String productName, String productPrice, String count, String payDescription, Context context, String gameObject, String messageName) {
            this.serial = serial;
            this.productId = productId;
            this.productName = productName;
            this.productPrice = productPrice;
            this.count = count;
            this.payDescription = payDescription;
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // Each setter receives a value straight from Unity's strings. productPrice "6.5"
            // becomes 6.5 and count "2" becomes 2.
            NdBuyInfo buyInfo = new NdBuyInfo();
            buyInfo.setSerial(this.serial);
            buyInfo.setProductId(this.productId);
            buyInfo.setProductName(this.productName);
            buyInfo.setProductPrice(Double.valueOf(this.productPrice));
            buyInfo.setCount(Integer.valueOf(this.count));
            buyInfo.setPayDescription(this.payDescription);
            // The returned code tells whether the request started. Only a nonzero code is handled
            // here, while a zero code leaves the result to NdPayListener.
            int code = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, this.ctx, new NdPayListener(this, this.gameObject, this.messageName));
            if (code != 0) {
                // A nonzero code from ndUniPayAsyn is reported at once as "-1", without waiting
                // for any listener.
                UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
            }
        }
    }

    static class NdPayListener implements NdMiscCallbackListener.OnPayProcessListener {
        private final String gameObject;
        private final String messageName;
        private final NdPayRunnable runnable;

        NdPayListener(NdPayRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void finishPayProcess(int code) {
            // The SDK's code is forwarded unchanged as decimal text, e.g. 0 becomes "0" and -18003
            // becomes "-18003". Unity has to tell the codes apart itself.
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, String.valueOf(code));
        }
    }

    static class DkLoginRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        DkLoginRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // The cast holds because ctx is the activity captured by dkLogin.
            DkPlatform.getInstance().dkLogin((Activity) this.ctx, new DkLoginListener(this, this.gameObject, this.messageName));
            // The page-destroyed and session-invalid listeners are set after the login call. All
            // three report to the same gameObject and messageName.
            DkPlatform.getInstance().dkSetOnLoginPageDestroyedListener(new DkLoginPageDestroyedListener(this, this.gameObject, this.messageName));
            DkPlatform.getInstance().dkSetSessionInvalideListener(new DkLoginSessionInvalidListener(this, this.ctx, this.gameObject, this.messageName));
        }
    }

    static class DkLoginListener implements DkProCallbackListener.OnLoginProcessListener {
        private final String gameObject;
        private final String messageName;
        private final DkLoginRunnable runnable;

        DkLoginListener(DkLoginRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onLoginProcess(int code) {
            // Code 1021 sets the login flag and reports "0"; any other code reports "-1" and leaves
            // the flag as it is.
            if (code == DkErrorCode.DK_LOGIN_SUCCESS) {
                SMLAndroidSDK.mDKLoginStates = true;
                UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
                return;
            }
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    /**
     * Fires when the login page closes. Together with DkLoginListener this can send Unity "-1"
     * from either path.
     */
    static class DkLoginPageDestroyedListener implements DkProCallbackListener.OnLoginPageDestroyedListener {
        private final String gameObject;
        private final String messageName;
        private final DkLoginRunnable runnable;

        DkLoginPageDestroyedListener(DkLoginRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onLoginPageDestroyed() {
            // The login page was closed without logging in: reported as "-1".
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    /**
     * Handles session expiry after a login started by dkLogin: it clears the flag, shows a toast
     * and starts a new login whose result goes to the original Unity target.
     */
    static class DkLoginSessionInvalidListener implements DkProCallbackListener.OnSessionInvalidListener {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;
        private final DkLoginRunnable runnable;

        DkLoginSessionInvalidListener(DkLoginRunnable runnable, Context context, String gameObject, String messageName) {
            this.runnable = runnable;
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onSessionInvalid() {
            SMLAndroidSDK.mDKLoginStates = false;
            Toast.makeText(this.ctx, "sessionid失效通知", Toast.LENGTH_LONG).show();
            // DkReLoginListener reuses DkLoginListener's handling, so a successful re-login sets
            // the flag and sends "0".
            DkPlatform.getInstance().dkLogin((Activity) this.ctx, new DkReLoginListener(this, this.gameObject, this.messageName));
        }
    }

    /**
     * The fresh login after an expired session reports to Unity as the first login does.
     */
    static class DkReLoginListener extends DkLoginListener {
        /**
         * Kept for reference only; onLoginProcess is inherited and never reads it.
         */
        private final DkLoginSessionInvalidListener sessionListener;

        DkReLoginListener(DkLoginSessionInvalidListener sessionListener, String gameObject, String messageName) {
            // The runnable is passed as null, which is harmless because DkLoginListener stores it
            // but never reads it.
            super(null, gameObject, messageName);
            this.sessionListener = sessionListener;
        }
    }

    static class DkAccountManagerRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        DkAccountManagerRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // Opening the account manager and setting the logout listener happen in this order on
            // the UI thread.
            DkPlatform.getInstance().dkAccountManager((Activity) this.ctx);
            // Uses the same setter as DkLogoutRunnable. Both listeners clear the flag and send
            // "0", so the answer is the same whichever was set last.
            DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkAccountLogoutListener(this, this.gameObject, this.messageName));
        }
    }

    static class DkAccountLogoutListener implements DkProCallbackListener.OnUserLogoutLister {
        private final String gameObject;
        private final String messageName;
        private final DkAccountManagerRunnable runnable;

        DkAccountLogoutListener(DkAccountManagerRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onUserLogout() {
            SMLAndroidSDK.mDKLoginStates = false;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
        }
    }

    static class DkLogoutRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        DkLogoutRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // The logout call comes before its listener is set, the same order as in
            // DkAccountManagerRunnable.
            DkPlatform.getInstance().dkLogout((Activity) this.ctx);
            DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkLogoutListener(this, this.gameObject, this.messageName));
        }
    }

    static class DkLogoutListener implements DkProCallbackListener.OnUserLogoutLister {
        private final String gameObject;
        private final String messageName;
        private final DkLogoutRunnable runnable;

        DkLogoutListener(DkLogoutRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void onUserLogout() {
            SMLAndroidSDK.mDKLoginStates = false;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
        }
    }

    static class DkPayRunnable implements Runnable {
        private final Context ctx;
        private final String productPrice;
        private final String payDescription;

        DkPayRunnable(Context context, String productPrice, String payDescription) {
            this.ctx = context;
            this.productPrice = productPrice;
            this.payDescription = payDescription;
        }

        @Override
        public void run() {
            // Both listeners are set before the pay call, so they are already in place when the
            // charge centre opens.
            DkPlatform.getInstance().dkSetExitPlatformListener(new DkChargeCenterExitListener(this, this.ctx));
            DkPlatform.getInstance().dkSetSessionInvalideListener(new DkPaySessionInvalidListener(this, this.ctx));
            // A random UUID is 36 characters including 4 hyphens. After the hyphens are removed,
            // the order serial is 32 hex characters, e.g. "123e4567-e89b-…" becomes
            // "123e4567e89b…".
            String cooOrderSerial = UUID.randomUUID().toString();
            // The ctx cast holds because ctx is the activity captured by dkUniPayForCoin. The
            // second and third arguments are fixed literals, and only price and description come
            // from Unity.
            DkPlatform.getInstance().dkUniPayForCoin((Activity) this.ctx, "10", "金币", cooOrderSerial.replace("-", ""), this.productPrice, this.payDescription);
        }
    }

    static class DkChargeCenterExitListener implements DkProCallbackListener.OnExitChargeCenterListener {
        private final Context ctx;
        private final DkPayRunnable runnable;

        DkChargeCenterExitListener(DkPayRunnable runnable, Context context) {
            this.runnable = runnable;
            this.ctx = context;
        }

        /**
         * Called when the user leaves the charge centre. It only shows a toast; no pay result is
         * read or sent to Unity.
         */
        @Override
        public void onPlatformBackground() {
            Toast.makeText(this.ctx, "退出充值中心通知，CP可在此处查询订单状态！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pay-side counterpart of DkLoginSessionInvalidListener. It has no Unity target, so the
     * re-login result is shown only as a toast.
     */
    static class DkPaySessionInvalidListener implements DkProCallbackListener.OnSessionInvalidListener {
        private final Context ctx;
        private final DkPayRunnable runnable;

        DkPaySessionInvalidListener(DkPayRunnable runnable, Context context) {
            this.runnable = runnable;
            this.ctx = context;
        }

        @Override
        public void onSessionInvalid() {
            SMLAndroidSDK.mDKLoginStates = false;
            Toast.makeText(this.ctx, "sessionid失效通知", Toast.LENGTH_LONG).show();
            // The new login answers to DkPayReLoginListener, not DkLoginListener, so Unity's login
            // target hears nothing here.
            DkPlatform.getInstance().dkLogin((Activity) this.ctx, new DkPayReLoginListener(this, this.ctx));
        }
    }

    static class DkPayReLoginListener implements DkProCallbackListener.OnLoginProcessListener {
        private final Context ctx;
        private final DkPaySessionInvalidListener sessionListener;

        DkPayReLoginListener(DkPaySessionInvalidListener sessionListener, Context context) {
            this.sessionListener = sessionListener;
            this.ctx = context;
        }

        @Override
        public void onLoginProcess(int code) {
            // Only DK_LOGIN_SUCCESS acts, setting the flag and showing a toast. Any other code
            // returns silently, leaving the flag false as onSessionInvalid set it.
            switch (code) {
                case DkErrorCode.DK_LOGIN_SUCCESS:
                    SMLAndroidSDK.mDKLoginStates = true;
                    Toast.makeText(this.ctx, "登录成功", Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    }

    static class MiLoginRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        MiLoginRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // The cast holds because ctx is the activity captured in miLogin.
            MiCommplatform.getInstance().miLogin((Activity) this.ctx, new MiLoginListener(this, this.gameObject, this.messageName));
        }
    }

    static class MiLoginListener implements com.xiaomi.gamecenter.sdk.OnLoginProcessListener {
        private final String gameObject;
        private final String messageName;
        private final MiLoginRunnable runnable;

        MiLoginListener(MiLoginRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void finishLoginProcess(int code, MiAccountInfo info) {
            // Only code 0 keeps the account. Any other code clears a previously stored account
            // before "-1" is sent.
            if (code == 0) {
                SMLAndroidSDK.mMiAccountInfo = info;
                UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
                return;
            }
            SMLAndroidSDK.mMiAccountInfo = null;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    static class MiLogoutRunnable implements Runnable {
        private final String gameObject;
        private final String messageName;

        MiLogoutRunnable(String gameObject, String messageName) {
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            MiCommplatform.getInstance().miLogout(new MiLogoutListener(this, this.gameObject, this.messageName));
        }
    }

    /**
     * Implements the login listener type because miLogout answers through finishLoginProcess.
     */
    static class MiLogoutListener implements com.xiaomi.gamecenter.sdk.OnLoginProcessListener {
        private final String gameObject;
        private final String messageName;
        private final MiLogoutRunnable runnable;

        MiLogoutListener(MiLogoutRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void finishLoginProcess(int code, MiAccountInfo info) {
            // code and info are ignored: every logout answer clears the account and sends "-1".
            // This differs from the Dk logout, which sends "0".
            SMLAndroidSDK.mMiAccountInfo = null;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    static class MiPayRunnable implements Runnable {
        private final String payDescription;
        private final String productPrice;
        private final Context ctx;

        MiPayRunnable(String payDescription, String productPrice, Context context) {
            this.payDescription = payDescription;
            this.productPrice = productPrice;
            this.ctx = context;
        }

        @Override
        public void run() {
            try {
                MiBuyInfoOnline miBuyInfoOnline = new MiBuyInfoOnline();
                // The order id is the full 36-character UUID with hyphens, unlike the Dk serial,
                // which strips them.
                miBuyInfoOnline.setCpOrderId(UUID.randomUUID().toString());
                miBuyInfoOnline.setCpUserInfo(this.payDescription);
                // parseInt accepts only integer text: "10" gives 10, while "10.0" or "" throws.
                // That exception is caught below, so the pay call is then skipped.
                miBuyInfoOnline.setMiBi(Integer.parseInt(this.productPrice));
                MiCommplatform.getInstance().miUniPayOnline((Activity) this.ctx, miBuyInfoOnline, new MiPayListener(this, this.ctx));
            } catch (Exception e) {
                // A parse failure or a failure in the pay call ends here: it is printed, with no
                // toast and no Unity message.
                e.printStackTrace();
            }
        }
    }

    static class MiPayListener implements com.xiaomi.gamecenter.sdk.OnPayProcessListener {
        private final Context ctx;
        private final MiPayRunnable runnable;

        MiPayListener(MiPayRunnable runnable, Context context) {
            this.runnable = runnable;
            this.ctx = context;
        }

        @Override
        public void finishPayProcess(int code) {
            // Each recognised code picks one toast; any other code shows nothing. The Mi pay job
            // has no Unity target, so these toasts are its only output.
            if (code == 0) {
                Toast.makeText(this.ctx, "购买成功", Toast.LENGTH_SHORT).show();
            } else if (code == -12 || code == -18004) {
                Toast.makeText(this.ctx, "取消购买", Toast.LENGTH_LONG).show();
            } else if (code == -18003) {
                Toast.makeText(this.ctx, "购买失败", Toast.LENGTH_LONG).show();
            } else if (code == -18006) {
                Toast.makeText(this.ctx, "正在执行，不要重复操作", Toast.LENGTH_LONG).show();
            } else if (code == -102) {
                Toast.makeText(this.ctx, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
            }
        }
    }

    static class WaLoginRunnable implements Runnable {
        private final Context ctx;
        private final String gameObject;
        private final String messageName;

        WaLoginRunnable(Context context, String gameObject, String messageName) {
            this.ctx = context;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // WaCommplatform stores the listener only when the queued call runs, after the service
            // connects.
            WaCommplatform.getInstance().waLogin((Activity) this.ctx, new WaLoginListener(this, this.gameObject, this.messageName));
        }
    }

    static class WaLoginListener implements com.evteria.g.sdk.OnLoginProcessListener {
        private final String gameObject;
        private final String messageName;
        private final WaLoginRunnable runnable;

        WaLoginListener(WaLoginRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void finishLoginProcess(int code, WaAccountInfo info) {
            // Same rule as MiLoginListener: code 0 stores info, and any other code clears the
            // account and sends "-1".
            if (code == 0) {
                SMLAndroidSDK.mWaAccountInfo = info;
                UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
                return;
            }
            SMLAndroidSDK.mWaAccountInfo = null;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    static class WaLogoutRunnable implements Runnable {
        private final String gameObject;
        private final String messageName;

        WaLogoutRunnable(String gameObject, String messageName) {
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void run() {
            // The logout is queued behind any earlier wa call on WaCommplatform's single worker.
            WaCommplatform.getInstance().waLogout(new WaLogoutListener(this, this.gameObject, this.messageName));
        }
    }

    /**
     * Implements the login listener type because WaCommplatform delivers logout answers through
     * finishLoginProcess.
     */
    static class WaLogoutListener implements com.evteria.g.sdk.OnLoginProcessListener {
        private final String gameObject;
        private final String messageName;
        private final WaLogoutRunnable runnable;

        WaLogoutListener(WaLogoutRunnable runnable, String gameObject, String messageName) {
            this.runnable = runnable;
            this.gameObject = gameObject;
            this.messageName = messageName;
        }

        @Override
        public void finishLoginProcess(int code, WaAccountInfo info) {
            // As with Mi, the code is ignored: every logout answer clears the account and sends
            // "-1".
            SMLAndroidSDK.mWaAccountInfo = null;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }

    static class WaPayRunnable implements Runnable {
        private final String payDescription;
        private final String productPrice;
        private final Context ctx;

        WaPayRunnable(String payDescription, String productPrice, Context context) {
            this.payDescription = payDescription;
            this.productPrice = productPrice;
            this.ctx = context;
        }

        @Override
        public void run() {
            // As the Xiaomi pay: a non-numeric price is only printed, and the result shows as a toast.
            try {
                WaBuyInfoOnline waBuyInfoOnline = new WaBuyInfoOnline();
                waBuyInfoOnline.setCpOrderId(UUID.randomUUID().toString());
                waBuyInfoOnline.setCpUserInfo(this.payDescription);
                // Same parse rule as the Mi pay: "10" gives 10, and non-integer text throws before
                // the call is queued.
                waBuyInfoOnline.setWaBi(Integer.parseInt(this.productPrice));
                // Returns at once, because the call is queued. A missing connection shows the exit
                // dialog instead of reaching WaPayListener.
                WaCommplatform.getInstance().waUniPayOnline((Activity) this.ctx, waBuyInfoOnline, new WaPayListener(this, this.ctx));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class WaPayListener implements com.evteria.g.sdk.OnPayProcessListener {
        private final Context ctx;
        private final WaPayRunnable runnable;

        WaPayListener(WaPayRunnable runnable, Context context) {
            this.runnable = runnable;
            this.ctx = context;
        }

        @Override
        public void finishPayProcess(int code) {
            // Same code-to-toast mapping as MiPayListener; codes outside it show nothing.
            if (code == 0) {
                Toast.makeText(this.ctx, "购买成功", Toast.LENGTH_SHORT).show();
            } else if (code == -12 || code == -18004) {
                Toast.makeText(this.ctx, "取消购买", Toast.LENGTH_LONG).show();
            } else if (code == -18003) {
                Toast.makeText(this.ctx, "购买失败", Toast.LENGTH_LONG).show();
            } else if (code == -18006) {
                Toast.makeText(this.ctx, "正在执行，不要重复操作", Toast.LENGTH_LONG).show();
            } else if (code == -102) {
                Toast.makeText(this.ctx, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
            }
        }
    }
}
