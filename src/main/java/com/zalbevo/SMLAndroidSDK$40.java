package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPlatform;

class SMLAndroidSDK$40 implements Runnable {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$40(Context context, String str, String str2) {
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        // Opens account management. The logout listener set afterwards reports "0" to Unity if the
        // user logs out there.
        DkPlatform.getInstance().dkAccountManager((Activity) this.ctx);
        DkPlatform.getInstance().dkSetOnUserLogoutListener(new SMLAndroidSDK$40$1(this, this.gameObject, this.messageName));
    }
}
