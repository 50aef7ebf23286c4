package com.zalbevo;

import android.content.Context;
import android.widget.Toast;

import com.evteria.g.sdk.OnPayProcessListener;

class SMLAndroidSDK$50$1 implements OnPayProcessListener {
    private final Context ctx;
    private final SMLAndroidSDK$50 this$0;

    SMLAndroidSDK$50$1(SMLAndroidSDK$50 outerClass, Context context) {
        this.this$0 = outerClass;
        this.ctx = context;
    }

    @Override
    public void finishPayProcess(int code) {
        // Only shows toasts, and nothing reaches Unity. -12 and -18004 both show the cancel toast.
        // Codes not listed show nothing.
        if (code == 0) {
            Toast.makeText(this.ctx, "购买成功", 0).show();
        } else if (code == -12 || code == -18004) {
            Toast.makeText(this.ctx, "取消购买", 1).show();
        } else if (code == -18003) {
            Toast.makeText(this.ctx, "购买失败", 1).show();
        } else if (code == -18006) {
            Toast.makeText(this.ctx, "正在执行，不要重复操作", 1).show();
        } else if (code == -102) {
            Toast.makeText(this.ctx, "您还没有登陆，请先登陆", 1).show();
        }
    }
}
