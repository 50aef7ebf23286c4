package com.dorrevik.net;

import android.os.Bundle;

import com.dorrevik.error.DorrevikError;

/**
 * 回调 : 对话框返回(登陆、会员中心、充值)及登出、会员信息的结果
 */
public interface CallbackListener {
    /** The dialog's page redirected back; values holds what it carried, under "dj_" keys. */
    void onComplete(Bundle values);

    void onLogoutSuccess();

    void onLogoutError(DorrevikError error);

    void onInfoSuccess(Bundle values);

    void onInfoError(DorrevikError error);

    void onError(Error error);
}
