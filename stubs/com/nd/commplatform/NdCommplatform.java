/*
 * Stand-in for the 91 platform SDK (the SDK and its platform app can't be had here). The platform
 * view is a plain dialog; leaving it tells the OnPlatformBackground listener. As a billing
 * stand-in its pay answers unpaid; only a test may set it to paid.
 */
package com.nd.commplatform;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
    /** ndUniPayAsyn's refusal of a purchase it can't take. */
    public static final int PAY_REFUSED = -4;
    /** The pay result when no payment was made. */
    public static final int PAY_UNPAID = -18003;

    private static NdCommplatform instance;
    private static boolean paid;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NdMiscCallbackListener.OnPlatformBackground onPlatformBackground;

    public static synchronized NdCommplatform getInstance() {
        if (instance == null) {
            instance = new NdCommplatform();
        }
        return instance;
    }

    /** For tests only: pay answers paid from now on. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void ndEnterPlatform(int flag, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle("91")
                .setPositiveButton("返回", null)
                .setOnDismissListener(dialog -> {
                    if (onPlatformBackground != null) {
                        onPlatformBackground.onPlatformBackground();
                    }
                })
                .show();
    }

    public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
        onPlatformBackground = listener;
    }

    /** Returns 0 when the purchase is taken; the result comes later through the listener. */
    public int ndUniPayAsyn(NdBuyInfo buyInfo, Context ctx, NdMiscCallbackListener.OnPayProcessListener listener) {
        if (buyInfo.getSerial() == null || buyInfo.getProductPrice() <= 0 || buyInfo.getCount() <= 0) {
            return PAY_REFUSED;
        }
        int code = paid ? 0 : PAY_UNPAID;
        mainHandler.post(() -> listener.finishPayProcess(code));
        return 0;
    }
}
