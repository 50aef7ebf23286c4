/*
 * Entry point for starting a download with a callback and cancelling one by id.
 */
package com.bridetra.platform.download;

public interface DownloadManager {
	public int startDownload(String requestPath, int requestCode, String body, DownloadCallback callback);
	public void cancelDownload(int requestId);
}
