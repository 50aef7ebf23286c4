/*
 * Runs one sign-in attempt each time the service receives an intent, on the IntentService worker
 * thread. If a uid is stored, it sends a login request. Otherwise it first sends an activation
 * request, and onResult then calls sendLogin again, which checks the stored uid once more. Every
 * request builds its own NetDataEngine with this service as the callback, plus a DataCollection
 * holding a new GameInfo. Any non-activation result, network error or protocol error ends the
 * service with stopSelf.
 */
package com.fl.gamehelper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.MiniLoginRequest;
import com.fl.gamehelper.protocol.ucenter.MiniLoginResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

/**
 * Implements NetDataCallBack so that each NetDataEngine created here reports its outcome back to
 * this service.
 */
public class CountService extends IntentService implements NetDataCallBack {

    // Reads the channel number from the first line of the raw resource "parent"; "0" if unavailable.
    public static String getChannelNum(Context context) {
        String rChannelNum = "0";
        try {
            Resources aResource = context.getResources();
            // R$raw is found by reflection from the runtime package name. If the class or the
            // "parent" field is missing, the catch below keeps "0".
            Class<?> aClass = Class.forName(context.getPackageName() + ".R$raw");
            Field aField = aClass.getField("parent");

            // "parent" is a static field, so the object passed to get is ignored.
            Integer aResourceId = (Integer) aField.get(aClass);

            try (InputStream aInputStream = aResource.openRawResource(aResourceId)) {
                BufferedReader bufferLine = new BufferedReader(new InputStreamReader(aInputStream));
                // Only the first line is used. An empty resource makes readLine return null, and
                // the NullPointerException this causes is swallowed, so the result stays "0".
                rChannelNum = bufferLine.readLine().trim();
            }
        } catch (Exception e) {
        }

        return rChannelNum;

    }

    public CountService(String name) {
        super(name);
    }

    /**
     * The public no-argument constructor is the one Android uses to create the service. It names
     * the worker thread "CountService".
     */
    public CountService() {
        super("CountService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("onStart");
        // Runs off the main thread, so the network calls started from here do not block the UI.
        sendLogin();

    }

    private void requestActive() {
        GameInfo _gameInfo = new GameInfo(this);
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        DataCollection mDataCollection = new DataCollection(this);
        mDataCollection.setmGameInfo(_gameInfo);

        ActiveUserRequest request = new ActiveUserRequest(mDataCollection);
        request.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);

        ActiveUserResponse _activeResponse = new ActiveUserResponse(mDataCollection);
        mDataEngine.setmResponse(_activeResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            // Rethrows the encoding exception unchecked, so it escapes onHandleIntent as is. The
            // throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    private void sendLogin() {
        // The stored uid chooses the path: empty starts activation, non-empty logs in directly.
        boolean isUidEmpty = TextUtils.isEmpty(ServiceInfo.getUid(this));

        if (isUidEmpty) {
            requestActive();
        } else {
            GameInfo _gameInfo = new GameInfo(this);
            NetDataEngine mDataEngine = new NetDataEngine(this, this);
            DataCollection mDataCollection = new DataCollection(this);
            mDataCollection.setmGameInfo(_gameInfo);

            MiniLoginRequest request = new MiniLoginRequest(mDataCollection);
            request.setmUrl("https://app.example/gamesdk/portal01");
            mDataEngine.setmRequest(request);

            MiniLoginResponse _miniLoginResponse = new MiniLoginResponse(mDataCollection);
            mDataEngine.setmResponse(_miniLoginResponse);

            try {
                mDataEngine.connection();
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void onError(ResponseErrorInfo errorInfo) {
        // A failed request stops the service with no retry.
        this.stopSelf();
    }

    @Override
    public void onProtocolError(ResponseData responseData) {
        this.stopSelf();
    }

    @Override
    public void onResult(ResponseData responseData) {

        // Only an activation result leads to another request. Any other result, such as the login
        // response, stops the service.
        if (responseData instanceof ActiveUserResponse) {
            sendLogin();
        } else
            this.stopSelf();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast never fails and the original throwable is thrown
        // unchanged. The RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }

}
