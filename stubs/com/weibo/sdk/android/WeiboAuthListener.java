/*
 * Stand-in for the Sina Weibo Android SDK (not to be had here): only the members the game-helper SDK calls.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onCancel();

    void onWeiboException(WeiboException e);
}
