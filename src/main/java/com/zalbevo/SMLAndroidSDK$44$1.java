package com.zalbevo;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

class SMLAndroidSDK$44$1 implements OnLoginProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$44 this$0;

    SMLAndroidSDK$44$1(SMLAndroidSDK$44 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo info) {
        // Code 0 keeps the account info and reports "0". Any other code sets the cached info to
        // null and reports "-1" to Unity.
        if (code == 0) {
            SMLAndroidSDK.mMiAccountInfo = info;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
            return;
        }
        SMLAndroidSDK.mMiAccountInfo = null;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
