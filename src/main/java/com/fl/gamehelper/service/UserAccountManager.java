/*
 * Runs chains of network requests that sign a user in or out, and reports each outcome through
 * UserAccountCallback. quicklogin and gameUserLogin send an activation request first when no uid
 * is stored, and record in isQuickLogin which step follows. onResult then dispatches on the
 * response type. After activation comes quick login or GUID-to-UUID; either saves its properties
 * and sends an initialization request. The initialization response hands the stored UserInfo to
 * the callback with true. Logout clears the stored user info and reports false. Errors, protocol
 * errors and unknown responses all call errorToExit.
 */
package com.fl.gamehelper.service;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.game.GuidToUUIDRequest;
import com.fl.gamehelper.protocol.game.GuidToUUIDResponse;
import com.fl.gamehelper.protocol.game.InitializeUserRequest;
import com.fl.gamehelper.protocol.game.InitializeUserResponse;
import com.fl.gamehelper.protocol.game.QuickLoginRequest;
import com.fl.gamehelper.protocol.game.QuickLoginResponse;
import com.fl.gamehelper.protocol.ucenter.LogoutRequest;
import com.fl.gamehelper.protocol.ucenter.LogoutResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

public class UserAccountManager implements NetDataCallBack {

    final private Context mctx;

    /**
     * Set by updateGameInfo. It is attached to every login-chain request, but not to logout.
     */
    GameInfo mgameInfo;

    UserInfo mUserInfo;

    /**
     * Holds the latest quick-login or GUID-to-UUID request. It is overwritten on each send.
     */
    FlRequestBase mCurrentRequest;

    FlResponseBase mCurrentResponse;

    /**
     * May be null, so every call through it is null-checked.
     */
    final private UserAccountCallback mUUidCallBack;

    /**
     * Chooses the request that follows a successful activation: true means quick login, false
     * means GUID-to-UUID.
     */
    private boolean isQuickLogin = true;

    public UserAccountManager(Context aContext, UserAccountCallback aUUidCallBack) {
        this.mctx = aContext;
        this.mUUidCallBack = aUUidCallBack;
    }

    /**
     * Keeps the caller's GameInfo by reference, not a copy, and then updates it with the context.
     */
    public void updateGameInfo(GameInfo aInfo) {
        mgameInfo = aInfo;
        mgameInfo.updateGameInfo(mctx);
    }

    /**
     * Replaces mgameInfo with a new GameInfo built from the given values, so earlier settings are
     * dropped.
     */
    public void updateGameInfo(String aGuid, String aPlayId, String aNickName, String aServerId,
            String aLevel, String gameVersion) {
        mgameInfo = new GameInfo(this.mctx);
        mgameInfo.setmGuid(aGuid);
        mgameInfo.setmLevle(aLevel);
        mgameInfo.setmNickName(aNickName);
        mgameInfo.setmPlayerId(aPlayId);
        mgameInfo.setmServerId(aServerId);
        mgameInfo.updateGameInfo(mctx);
    }

    public void quicklogin() {
        boolean isUidEmpty = TextUtils.isEmpty(ServiceInfo.getUid(this.mctx));
        if (isUidEmpty) {
            // Set before activation, so that onResult continues with quick login.
            isQuickLogin = true;
            requestActive();
        } else {
            quickLoginNetRequest();
        }
    }

    /**
     * The game info is replaced before any request, so activation and the UUID request both carry
     * it.
     */
    public void gameUserLogin(GameInfo aInfo) {
        updateGameInfo(aInfo);

        boolean isUidEmpty = TextUtils.isEmpty(ServiceInfo.getUid(this.mctx));
        if (isUidEmpty) {
            isQuickLogin = false;
            requestActive();
        } else {
            requestUuidNetRquest();
        }
    }

    public void loggout(GameInfo aInfo) {
        // Logout's DataCollection gets no game info. The response is handled in the LogoutResponse
        // branch of onResult.
        NetDataEngine mDataEngine = new NetDataEngine(this, mctx);
        DataCollection mDataCollection = new DataCollection(mctx);

        LogoutRequest request = new LogoutRequest(mDataCollection);
        request.setmUrl("https://app.example/flucenter/member");
        mDataEngine.setmRequest(request);

        LogoutResponse mLogoutResponse = new LogoutResponse(mDataCollection);
        mDataEngine.setmResponse(mLogoutResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onError(ResponseErrorInfo errorInfo) {
        // Transport failures in any step end the whole chain through errorToExit.
        if (this.mUUidCallBack != null) {
            this.mUUidCallBack.errorToExit();
        }
    }

    @Override
    public void onProtocolError(ResponseData responseData) {
        if (this.mUUidCallBack != null) {
            this.mUUidCallBack.errorToExit();
        }
    }

    @Override
    public void onResult(ResponseData responseData) {
        if (responseData instanceof ActiveUserResponse) {
            // Example: gameUserLogin with no uid sets isQuickLogin false, so this branch sends
            // GUID-to-UUID, then initialization, then acquireUserInfo with true.
            if (this.isQuickLogin) {
                quickLoginNetRequest();
            } else {
                requestUuidNetRquest();
            }
        } else if (responseData instanceof GuidToUUIDResponse) {
            // The properties are saved before initialization, so that request can use them.
            GuidToUUIDResponse _response = (GuidToUUIDResponse)responseData ;
            _response.savePropertiesInfo();
            requestInitialize();
        } else if (responseData instanceof QuickLoginResponse) {
            QuickLoginResponse _response = (QuickLoginResponse)responseData ;
            _response.savePropertiesInfo();
            requestInitialize();
        } else if (responseData instanceof InitializeUserResponse) {
            InitializeUserResponse initializeUserResponse = (InitializeUserResponse) responseData;
            // Toolbar data is stored before UserInfo is read back from storage for the callback.
            initializeUserResponse.mToolBarSet.storeData(mctx);
            UserInfo _userInfo = UserInfo.getUserInfo(mctx);
            if (this.mUUidCallBack != null) {
                this.mUUidCallBack.acquireUserInfo(_userInfo, true);
            }
        } else if (responseData instanceof LogoutResponse) {
            LogoutResponse _logoutResponse = (LogoutResponse)responseData ;
            _logoutResponse.savePropertiesInfo();
            // A new UserInfo is passed to clearUserInfo and then to the callback with false.
            UserInfo _userInfo = new UserInfo();
            UserInfo.clearUserInfo(mctx, _userInfo);
            if (this.mUUidCallBack != null) {
                this.mUUidCallBack.acquireUserInfo(_userInfo, false);
            }
        } else {
            // A response of any other type counts as an error.
            if (mUUidCallBack != null) {
                this.mUUidCallBack.errorToExit();
            }
        }
    }

    /**
     * The activation step. Its response is handled by the isQuickLogin branch in onResult.
     */
    private void requestActive() {

        NetDataEngine mDataEngine = new NetDataEngine(this, mctx);
        DataCollection mDataCollection = new DataCollection(mctx);
        mDataCollection.setmGameInfo(mgameInfo);

        ActiveUserRequest request = new ActiveUserRequest(mDataCollection);
        request.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);

        ActiveUserResponse _activeResponse = new ActiveUserResponse(mDataCollection);
        mDataEngine.setmResponse(_activeResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
        }

    }

    /**
     * Records the request and response in mCurrentRequest and mCurrentResponse before sending.
     */
    private void quickLoginNetRequest() {

        NetDataEngine mDataEngine = new NetDataEngine(this, mctx);
        DataCollection mDataCollection = new DataCollection(mctx);
        mDataCollection.setmGameInfo(mgameInfo);

        this.mCurrentRequest = new QuickLoginRequest(mDataCollection);
        this.mCurrentRequest.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(mCurrentRequest);

        this.mCurrentResponse = new QuickLoginResponse(mDataCollection);
        mDataEngine.setmResponse(this.mCurrentResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Works like quickLoginNetRequest but sends a GUID-to-UUID request. The response goes through
     * the same save-then-initialize path.
     */
    private void requestUuidNetRquest() {

        NetDataEngine mDataEngine = new NetDataEngine(this, mctx);
        DataCollection mDataCollection = new DataCollection(mctx);
        mDataCollection.setmGameInfo(mgameInfo);

        this.mCurrentRequest = new GuidToUUIDRequest(mDataCollection);
        this.mCurrentRequest.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(mCurrentRequest);

        this.mCurrentResponse = new GuidToUUIDResponse(mDataCollection);
        mDataEngine.setmResponse(this.mCurrentResponse);

        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * The last login step. Its response produces the logged-in callback.
     */
    private void requestInitialize() {
        NetDataEngine mDataEngine = new NetDataEngine(this, mctx);
        DataCollection mDataCollection = new DataCollection(mctx);
        mDataCollection.setmGameInfo(mgameInfo);

        InitializeUserRequest request = new InitializeUserRequest(mDataCollection);
        request.setmUrl("https://app.example/gamesdk/portal01");
        mDataEngine.setmRequest(request);

        InitializeUserResponse initializeUserResponse = new InitializeUserResponse(mDataCollection);
        mDataEngine.setmResponse(initializeUserResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
        }
    }

}
