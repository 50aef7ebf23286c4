package com.zalbevo;

import com.nd.commplatform.NdMiscCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$4$1 implements NdMiscCallbackListener.OnPlatformBackground {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$4 this$0;

    SMLAndroidSDK$4$1(SMLAndroidSDK$4 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onPlatformBackground() {
        // Leaving the platform always sends "-1" to Unity, since this callback carries no result
        // code.
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
