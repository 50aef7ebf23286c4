package com.zalbevo;

import com.nd.commplatform.NdMiscCallbackListener;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$5$1 implements NdMiscCallbackListener.OnPayProcessListener {
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$5 this$0;

    SMLAndroidSDK$5$1(SMLAndroidSDK$5 outerClass, String str, String str2) {
        this.this$0 = outerClass;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void finishPayProcess(int code) {
        // Forwards the raw result code as decimal text; for example, 0 becomes "0" and -1 becomes
        // "-1".
        UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, new StringBuilder(String.valueOf(code)).toString());
    }
}
