package com.zalbevo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;

class SMLAndroidSDK$42$2 implements DkProCallbackListener.OnSessionInvalidListener {
    private final Context ctx;
    private final SMLAndroidSDK$42 this$0;

    SMLAndroidSDK$42$2(SMLAndroidSDK$42 outerClass, Context context) {
        this.this$0 = outerClass;
        this.ctx = context;
    }

    @Override
    public void onSessionInvalid() {
        // Re-login after session expiry during payment. The flag is cleared first and set again
        // only by the nested login callback.
        SMLAndroidSDK.mDKLoginStates = false;
        Toast.makeText((Activity) this.ctx, "sessionid失效通知", 1).show();
        DkPlatform.getInstance().dkLogin((Activity) this.ctx, new SMLAndroidSDK$42$2$1(this, this.ctx));
    }
}
