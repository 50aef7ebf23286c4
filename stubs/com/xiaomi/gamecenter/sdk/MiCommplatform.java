/*
 * Stand-in for the Xiaomi game-centre SDK (the SDK and its sign-in service can't be had here).
 * Login is a plain dialog: "登录" signs in, "取消" or back cancels. As a billing stand-in its pay
 * answers unpaid; only a test may set it to paid. Every answer comes on the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
    public static final int CODE_CANCEL = -12;
    public static final int CODE_HAS_NOT_LOGIN = -102;
    public static final int CODE_LOGOUT_SUCCESS = -104;
    public static final int CODE_PAY_FAILURE = -18003;

    private static MiCommplatform instance;
    private static boolean paid;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MiAccountInfo account;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: pay answers paid from now on. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("小米帐号")
                .setPositiveButton("登录", (dialog, which) -> {
                    account = new MiAccountInfo();
                    listener.finishLoginProcess(0, account);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.finishLoginProcess(CODE_CANCEL, null))
                .setOnCancelListener(dialog -> listener.finishLoginProcess(CODE_CANCEL, null))
                .show();
    }

    public void miLogout(OnLoginProcessListener listener) {
        account = null;
        mainHandler.post(() -> listener.finishLoginProcess(CODE_LOGOUT_SUCCESS, null));
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, OnPayProcessListener listener) {
        int code;
        if (account == null) {
            code = CODE_HAS_NOT_LOGIN;
        } else {
            code = paid && buyInfo.getMiBi() > 0 ? 0 : CODE_PAY_FAILURE;
        }
        mainHandler.post(() -> listener.finishPayProcess(code));
    }
}
