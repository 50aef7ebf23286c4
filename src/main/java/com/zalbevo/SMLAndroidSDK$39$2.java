package com.zalbevo;

import com.bridetra.platform.DkProCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$39$2 implements DkProCallbackListener.OnLoginPageDestroyedListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$39 this$0;

    SMLAndroidSDK$39$2(SMLAndroidSDK$39 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onLoginPageDestroyed() {
        // The login page was closed without logging in: reported as "-1".
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
