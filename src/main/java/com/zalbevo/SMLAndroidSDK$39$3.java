package com.zalbevo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;

/**
 * Re-runs the platform login whenever the session expires, reusing the same Unity target and
 * message.
 */
class SMLAndroidSDK$39$3 implements DkProCallbackListener.OnSessionInvalidListener {
    private final Context ctx;
    private final String gameObject;
    private final String messageName;
    private final SMLAndroidSDK$39 this$0;

    SMLAndroidSDK$39$3(SMLAndroidSDK$39 outerClass, Context context, String str, String str2) {
        this.this$0 = outerClass;
        this.ctx = context;
        this.gameObject = str;
        this.messageName = str2;
    }

    @Override
    public void onSessionInvalid() {
        // Cleared first so the flag reads false until the fresh login reports back.
        SMLAndroidSDK.mDKLoginStates = false;
        Toast.makeText(this.ctx, "sessionid失效通知", 1).show();
        DkPlatform.getInstance().dkLogin((Activity) this.ctx, new SMLAndroidSDK$39$3$1(this, this.gameObject, this.messageName));
    }
}
