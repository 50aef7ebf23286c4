/*
 * Callback contract for download requests: each event carries the request id of the download it
 * belongs to, and state changes report one of the four DownloadState values.
 */
package com.bridetra.platform.download;

import com.bridetra.platform.response.BaseResponse;

public interface DownloadCallback{
	public void onResponse(int requestCode, BaseResponse response, int requestId);
	public void onStateChanged(DownloadState state, int requestId);
	public void onProgress(long size,long done,int requestId);
	public void onDownloadResult(int requestCode, int requestId, int errorCode, String errorMessage);
	
	public enum DownloadState {
		EDlsInit, EDlsDownLoading, EDlsDownLoadComplete, EDlsDownLoadErr
	}
}
