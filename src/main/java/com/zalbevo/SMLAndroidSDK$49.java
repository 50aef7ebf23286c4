package com.zalbevo;

import com.evteria.g.sdk.WaCommplatform;

class SMLAndroidSDK$49 implements Runnable {
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$49(String str, String str2) {
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void run() {
        // Needs no Context. The outcome reaches Unity only through the callback.
        WaCommplatform.getInstance().waLogout(new SMLAndroidSDK$49$1(this, this.gameObject, this.messageName));
    }
}
