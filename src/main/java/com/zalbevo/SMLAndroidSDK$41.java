package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPlatform;

class SMLAndroidSDK$41 implements Runnable {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$41(Context context, String str, String str2) {
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        // Logout is requested before its listener is set. The listener only clears the flag and
        // notifies Unity, and ctx must be an Activity.
        DkPlatform.getInstance().dkLogout((Activity) this.ctx);
        DkPlatform.getInstance().dkSetOnUserLogoutListener(new SMLAndroidSDK$41$1(this, this.gameObject, this.messageName));
    }
}
