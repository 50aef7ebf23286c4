package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

class SMLAndroidSDK$44 implements Runnable {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$44(Context context, String str, String str2) {
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        // ctx must be an Activity. The result reaches Unity only through the login callback, not
        // through this method.
        MiCommplatform.getInstance().miLogin((Activity) this.ctx, new SMLAndroidSDK$44$1(this, this.gameObject, this.messageName));
    }
}
