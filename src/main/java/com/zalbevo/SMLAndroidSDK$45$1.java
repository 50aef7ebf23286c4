package com.zalbevo;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

class SMLAndroidSDK$45$1 implements OnLoginProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$45 this$0;

    SMLAndroidSDK$45$1(SMLAndroidSDK$45 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo info) {
        // The code is ignored, so every logout result clears the cached account info and reports
        // "-1" to Unity.
        SMLAndroidSDK.mMiAccountInfo = null;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
