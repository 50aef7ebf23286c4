package com.zalbevo;

import android.content.Context;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;
import com.unity3d.player.UnityPlayer;

class SMLAndroidSDK$5 implements Runnable {
    private final String serial;
    private final String productId;
    private final String productName;
    private final String productPrice;
    private final String count;
    private final String payDescription;
    private final Context ctx;
    private final String gameObject;
    private final String messageName;

    SMLAndroidSDK$5(String str, String str2, String str3, String str4, String str5, String str6, Context context, String str7, String str8) {
        this.serial = str;
        this.productId = str2;
        this.productName = str3;
        this.productPrice = str4;
        this.count = str5;
        this.payDescription = str6;
        this.ctx = context;
        this.gameObject = str7;
        this.messageName = str8;
    }

    @Override
    public void run() {
        // Serial, product fields and description pass through unchanged. Only price and count are
        // parsed.
        NdBuyInfo buyInfo = new NdBuyInfo();
        buyInfo.setSerial(this.serial);
        buyInfo.setProductId(this.productId);
        buyInfo.setProductName(this.productName);
        // A non-numeric price or count throws NumberFormatException out of run before any pay
        // request is made.
        buyInfo.setProductPrice(Double.valueOf(this.productPrice));
        buyInfo.setCount(Integer.valueOf(this.count));
        buyInfo.setPayDescription(this.payDescription);
        int code = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, this.ctx, new SMLAndroidSDK$5$1(this, this.gameObject, this.messageName));
        // A nonzero return sends "-1" to Unity right away. A zero return leaves the report to the
        // listener.
        if (code != 0) {
            UnityPlayer.UnitySendMessage(this.gameObject, this.messageName, "-1");
        }
    }
}
