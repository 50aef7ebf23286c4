package com.zalbevo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.DkProCallbackListener;

class SMLAndroidSDK$42$2$1 implements DkProCallbackListener.OnLoginProcessListener {
    private final Context ctx;
    private final SMLAndroidSDK$42$2 this$1;

    SMLAndroidSDK$42$2$1(SMLAndroidSDK$42$2 outerClass, Context context) {
        this.this$1 = outerClass;
        this.ctx = context;
    }

    @Override
    public void onLoginProcess(int code) {
        // Only code 1021 sets the login flag and shows the success toast. Any other code returns
        // and leaves the flag false.
        switch (code) {
            case 1021:
                SMLAndroidSDK.mDKLoginStates = true;
                Toast.makeText((Activity) this.ctx, "登录成功", 0).show();
                return;
            default:
                return;
        }
    }
}
