package com.zalbevo;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkProCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$39$1 implements DkProCallbackListener.OnLoginProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$39 this$0;

    SMLAndroidSDK$39$1(SMLAndroidSDK$39 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onLoginProcess(int code) {
        // Code 1021 sets the login flag and reports "0"; any other code reports "-1" and leaves
        // the flag as it is.
        if (code == DkErrorCode.DK_LOGIN_SUCCESS) {
            SMLAndroidSDK.mDKLoginStates = true;
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "0");
            return;
        }
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
    }
}
