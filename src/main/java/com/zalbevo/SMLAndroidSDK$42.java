package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPlatform;

import java.util.UUID;

class SMLAndroidSDK$42 implements Runnable {
    private final Context ctx;
    private final String productPrice;
    private final String payDescription;

    SMLAndroidSDK$42(Context context, String str, String str2) {
        this.ctx = context;
        this.productPrice = str;
        this.payDescription = str2;
    }

    @Override
    public void run() {
        // Listeners are set before the pay call so that exit and session events during payment are
        // caught.
        DkPlatform.getInstance().dkSetExitPlatformListener(new SMLAndroidSDK$42$1(this, this.ctx));
        DkPlatform.getInstance().dkSetSessionInvalideListener(new SMLAndroidSDK$42$2(this, this.ctx));
        // Dashes are removed, so a 36-character UUID becomes a 32-character hex order serial.
        String cooOrderSerial = UUID.randomUUID().toString();
        DkPlatform.getInstance().dkUniPayForCoin((Activity) this.ctx, "10", "金币", cooOrderSerial.replace("-", "".trim()), this.productPrice, this.payDescription);
    }
}
