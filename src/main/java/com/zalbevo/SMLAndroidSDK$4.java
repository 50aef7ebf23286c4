package com.zalbevo;

import android.content.Context;

import com.nd.commplatform.NdCommplatform;

class SMLAndroidSDK$4 implements Runnable {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$4(Context context, String str, String str2) {
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        NdCommplatform.getInstance().ndEnterPlatform(0, this.ctx);
        // Set right after entering, so Unity hears "-1" when the user leaves the platform view.
        NdCommplatform.getInstance().setOnPlatformBackground(new SMLAndroidSDK$4$1(this, this.gameObject, this.messageName));
    }
}
