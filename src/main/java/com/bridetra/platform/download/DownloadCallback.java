package com.bridetra.platform.download;

import com.bridetra.platform.response.BaseResponse;

/**
 * The update handlers treat the first argument as the request code, where 17 is the update check.
 */
public interface DownloadCallback{
	public void onResponse(int requestCode, BaseResponse response, int resultCode);
	public void onStateChanged(DownloadState state, int requestCode);
	public void onProgress(long size,long done,int resultCode);
	public void onDownloadResult(int metaState, int state, int resultCode, String path);
	
	public enum DownloadState {
		EDlsInit, EDlsDownLoading, EDlsDownLoadComplete, EDlsDownLoadErr
	}
}
