package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPlatform;

class SMLAndroidSDK$39 implements Runnable {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$39(Context context, String str, String str2) {
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    /**
     * ctx must be an Activity. Login starts before the page-destroyed and session listeners are
     * set, and all three report to the same Unity target and message.
     */
    @Override
    public void run() {
        DkPlatform.getInstance().dkLogin((Activity) this.ctx, new SMLAndroidSDK$39$1(this, this.gameObject, this.messageName));
        DkPlatform.getInstance().dkSetOnLoginPageDestroyedListener(new SMLAndroidSDK$39$2(this, this.gameObject, this.messageName));
        DkPlatform.getInstance().dkSetSessionInvalideListener(new SMLAndroidSDK$39$3(this, this.ctx, this.gameObject, this.messageName));
    }
}
