/*
 * Stand-in for the game centre app's service (the app can't be had here). Its binder takes an app
 * with an id and a key, signs in the user signed in on the game centre, and as a billing stand-in
 * answers every pay unpaid unless a test sets it paid. Answers go through the registered callback.
 * Under Robolectric a test or example hands its binder to the binding, as the installed app would.
 */
package com.evteria.g;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evteria.g.sdk.IWaService;
import com.evteria.g.sdk.IWaServiceCallback;
import com.evteria.g.sdk.WaErrorCode;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;

public class GameCenterService extends Service {
    /** Whether a user is signed in on the game centre app. */
    public static boolean userSignedIn = true;
    private static boolean paid;

    /** For tests only: pay answers paid from now on. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    private static class ServiceBinder extends Binder implements IWaService {
        private IWaServiceCallback callback;
        private WaAccountInfo account;

        ServiceBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean ConnService(Bundle appInfo) {
            return !TextUtils.isEmpty(appInfo.getString("appId")) && !TextUtils.isEmpty(appInfo.getString("appKey"));
        }

        @Override
        public void registCallback(IWaServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void waLogin() {
            if (userSignedIn) {
                account = new WaAccountInfo();
                callback.finishLoginProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS, account);
            } else {
                callback.finishLoginProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL, null);
            }
        }

        @Override
        public void waLogout() {
            account = null;
            callback.finishLoginProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_ERROR_LOGINOUT_SUCCESS, null);
        }

        @Override
        public void waUniPayOnline(WaBuyInfoOnline buyInfo) {
            if (account == null) {
                callback.finishPayProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL);
            } else if (paid && buyInfo.getWaBi() > 0) {
                callback.finishPayProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS);
            } else {
                callback.finishPayProcess(WaErrorCode.MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE);
            }
        }
    }
}
