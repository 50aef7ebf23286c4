package com.zalbevo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.DkProCallbackListener;

class SMLAndroidSDK$42$1 implements DkProCallbackListener.OnExitChargeCenterListener {
    private final Context ctx;
    private final SMLAndroidSDK$42 this$0;

    SMLAndroidSDK$42$1(SMLAndroidSDK$42 outerClass, Context context) {
        this.this$0 = outerClass;
        this.ctx = context;
    }

    @Override
    public void onPlatformBackground() {
        // Only shows a long toast on leaving the charge center. Nothing is reported to Unity.
        Toast.makeText((Activity) this.ctx, "退出充值中心通知，CP可在此处查询订单状态！", 1).show();
    }
}
