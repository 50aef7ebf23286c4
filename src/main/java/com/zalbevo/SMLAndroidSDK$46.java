package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

class SMLAndroidSDK$46 implements Runnable {
    private final String payDescription;
    private final String productPrice;
    private final Context ctx;

    SMLAndroidSDK$46(String str, String str2, Context context) {
        this.payDescription = str;
        this.productPrice = str2;
        this.ctx = context;
    }

    @Override
    public void run() {
        // A non-numeric price throws from parseInt and is only printed, so no payment starts and
        // the caller gets no signal.
        try {
            MiBuyInfoOnline miBuyInfoOnline = new MiBuyInfoOnline();
            // The order id keeps its dashes, unlike the other pay path.
            miBuyInfoOnline.setCpOrderId(UUID.randomUUID().toString());
            miBuyInfoOnline.setCpUserInfo(this.payDescription);
            miBuyInfoOnline.setMiBi(Integer.parseInt(this.productPrice));
            MiCommplatform.getInstance().miUniPayOnline((Activity) this.ctx, miBuyInfoOnline, new SMLAndroidSDK$46$1(this, this.ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
