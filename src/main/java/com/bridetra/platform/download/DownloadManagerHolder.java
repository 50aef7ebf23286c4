/*
 * Lazily creates one process-wide holder, and with it one DownloadManagerImpl, the first time init
 * or getDownloadManager runs. Creation is guarded by LOCK, so concurrent first calls still build a
 * single instance, and callers only see it through the DownloadManager interface.
 */
package com.bridetra.platform.download;

public class DownloadManagerHolder {
	private static final Object LOCK = new Object();
	
	private static DownloadManagerHolder instance = null;
	
	private DownloadManagerImpl downloadManager = null;
	
	private DownloadManagerHolder(){
		downloadManager = new DownloadManagerImpl();
	}
	
	public static void init(){
		getInstance();
	}
	
	public static DownloadManager getDownloadManager(){
		return getInstance().downloadManager;
	}
	
	private static DownloadManagerHolder getInstance(){
		synchronized(LOCK){
			if(instance == null){
				instance = new DownloadManagerHolder();
			}
		}
		return instance;
	}
}
