package com.zalbevo;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

class SMLAndroidSDK$45 implements Runnable {
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$45(String str, String str2) {
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        // Needs no Context. The outcome reaches Unity only through the callback.
        MiCommplatform.getInstance().miLogout(new SMLAndroidSDK$45$1(this, this.gameObject, this.messageName));
    }
}
