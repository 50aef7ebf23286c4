package com.zalbevo;

/**
 * The fresh login after an expired session reports to Unity as the first login does.
 */
class SMLAndroidSDK$39$3$1 extends SMLAndroidSDK$39$1 {
    private final SMLAndroidSDK$39$3 this$1;

    SMLAndroidSDK$39$3$1(SMLAndroidSDK$39$3 outerClass, String str, String str2) {
        super(null, str, str2);
        this.this$1 = outerClass;
    }
}
