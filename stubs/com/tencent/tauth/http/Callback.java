/*
 * Stand-in for the Tencent open API (tauth) SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.tencent.tauth.http;

public interface Callback {

    void onSuccess(Object obj);

    void onFail(int ret, String msg);

    void onCancel(int flag);
}
