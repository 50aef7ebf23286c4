package com.zalbevo;

import com.unity3d.player.UnityPlayer;
import com.evteria.g.sdk.OnLoginProcessListener;
import com.evteria.g.sdk.entry.WaAccountInfo;

class SMLAndroidSDK$48$1 implements OnLoginProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$48 this$0;

    SMLAndroidSDK$48$1(SMLAndroidSDK$48 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void finishLoginProcess(int code, WaAccountInfo info) {
        // Code 0 keeps the account info and reports "0". Any other code sets the cached info to
        // null and reports "-1" to Unity.
        if (code == 0) {
            SMLAndroidSDK.mWaAccountInfo = info;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
            return;
        }
        SMLAndroidSDK.mWaAccountInfo = null;
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
