package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.evteria.g.sdk.WaCommplatform;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;

import java.util.UUID;

class SMLAndroidSDK$50 implements Runnable {
    private final String payDescription;
    private final String productPrice;
    private final Context ctx;

    SMLAndroidSDK$50(String str, String str2, Context context) {
        this.payDescription = str;
        this.productPrice = str2;
        this.ctx = context;
    }

    @Override
    public void run() {
        // As the Xiaomi pay: a non-numeric price is only printed, and the result shows as a toast.
        try {
            WaBuyInfoOnline waBuyInfoOnline = new WaBuyInfoOnline();
            waBuyInfoOnline.setCpOrderId(UUID.randomUUID().toString());
            waBuyInfoOnline.setCpUserInfo(this.payDescription);
            waBuyInfoOnline.setWaBi(Integer.parseInt(this.productPrice));
            WaCommplatform.getInstance().waUniPayOnline((Activity) this.ctx, waBuyInfoOnline, new SMLAndroidSDK$50$1(this, this.ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
