package com.zalbevo;

import com.unity3d.player.UnityPlayer;
import com.evteria.g.sdk.OnLoginProcessListener;
import com.evteria.g.sdk.entry.WaAccountInfo;

class SMLAndroidSDK$49$1 implements OnLoginProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$49 this$0;

    SMLAndroidSDK$49$1(SMLAndroidSDK$49 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void finishLoginProcess(int code, WaAccountInfo info) {
        // The code is ignored, so every logout result clears the cached account info and reports
        // "-1" to Unity.
        SMLAndroidSDK.mWaAccountInfo = null;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
