/*
 * No-op implementation of every DownloadCallback method, so a handler can extend it and override
 * only the events it needs; the update handlers call these empty super methods after their own
 * work.
 */
package com.bridetra.platform.download;

import com.bridetra.platform.response.BaseResponse;

public class DownloadCallbackAdapter implements DownloadCallback {

    @Override
    public void onResponse(int requestCode, BaseResponse response, int requestId) {

    }

    @Override
    public void onStateChanged(DownloadState state, int requestId) {

    }

    @Override
    public void onProgress(long size, long done, int requestId) {

    }

    @Override
    public void onDownloadResult(int requestCode, int requestId, int errorCode,
                                 String errorMessage) {

    }
}
