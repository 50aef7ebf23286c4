package com.zalbevo;

import com.bridetra.platform.DkProCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$40$1 implements DkProCallbackListener.OnUserLogoutLister {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$40 this$0;

    SMLAndroidSDK$40$1(SMLAndroidSDK$40 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onUserLogout() {
        // Clears the shared login flag before Unity is told, so a handler reading the flag sees
        // false.
        SMLAndroidSDK.mDKLoginStates = false;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
    }
}
