/*
 * Stand-in for the Xiaomi game-centre SDK's online purchase (the SDK can't be had here).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
    private String cpOrderId;
    private String cpUserInfo;
    private int miBi;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getMiBi() {
        return miBi;
    }

    public void setMiBi(int miBi) {
        this.miBi = miBi;
    }
}
