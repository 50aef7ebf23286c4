package com.zalbevo;

import com.bridetra.platform.DkProCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$41$1 implements DkProCallbackListener.OnUserLogoutLister {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$41 this$0;

    SMLAndroidSDK$41$1(SMLAndroidSDK$41 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onUserLogout() {
        // Same as the account-manager path: clear the login flag, then report "0" to Unity as a
        // logout.
        SMLAndroidSDK.mDKLoginStates = false;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
    }
}
