/*
 * Stand-in for the 91 platform SDK's listener types (the SDK can't be had here).
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {

    public interface OnPlatformBackground {
        void onPlatformBackground();
    }

    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }
}
