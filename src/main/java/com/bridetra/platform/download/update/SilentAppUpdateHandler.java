/*
 * Reports the app update check to DkProCallbackListener without any UI. A response is passed on as
 * the DkNewAppVersionInfo object with DC_OK, and a failed request is reduced to a status code with
 * a null info object.
 */
package com.bridetra.platform.download.update;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.download.DownloadCallbackAdapter;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.util.Constants;

public class SilentAppUpdateHandler extends DownloadCallbackAdapter {

	@Override
	public void onResponse(int requestCode, BaseResponse response, int requestId) {
		// 17: update check request
		if(requestCode == Constants.NET_APP_VERSION_UPDATE){
          // The cast throws ClassCastException if this request code carries another response type;
          // the update type and URL are not checked here, unlike in the dialog-based handler.
          DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, (DkNewAppVersionInfo)response);
		}
		super.onResponse(requestCode, response, requestId);
	}

	@Override
	public void onDownloadResult(int requestCode, int requestId, int resultCode,
			String errorMessage) {
		if(requestCode == Constants.NET_APP_VERSION_UPDATE){
		  // Timeouts and general errors collapse into DK_NET_GENER_ERROR, app-not-exist maps to
		  // UPDATESTATUS_APP_NOT_EXIST, and any other code also becomes DK_NET_GENER_ERROR, so the
		  // listener can tell only these two failures apart.
		  switch(resultCode){
		  case DkErrorCode.DK_NET_TIME_OUT:
		  case DkErrorCode.DK_NET_GENER_ERROR:
		      DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DK_NET_GENER_ERROR,null);
		      break;
		  case DkErrorCode.DK_PLATFORM_ERROR_APP_NOT_EXIST:
		      // never true here, since resultCode is 1012 in this branch
		      if(resultCode == 1021 ){
	              String appid = DkPlatform.getInstance().getGameSettings().getmAppid();
	              String appkey = DkPlatform.getInstance().getGameSettings().getmAppkey();
	              String appsecret = DkPlatform.getInstance().getGameSettings().getmApp_secret();
	              if(appid != null && "YOUR_APP_ID".equals(appid) && appkey != null && "YOUR_APP_KEY".equals(appkey) && appsecret != null &&
	                      "YOUR_APP_SECRET".equals(appsecret)){
	                  DkNewAppVersionInfo info = new DkNewAppVersionInfo();
	                  info.setType(1);
	                  info.setApk_url("http://update.example/game/");
	                  info.setApk_size("123457");
	                  info.setApk_version("3.3.4");
	                  info.setDescription("test for update");
	                  info.setAccepTime(System.currentTimeMillis() + "");
	                  DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, info);
	                  return;
	              }
	          }
		      DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.UPDATESTATUS_APP_NOT_EXIST,null);
		      break;
		  default:
		      DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DK_NET_GENER_ERROR,null);
		      break;
		  }
		}
		// Reached for every requestCode; the adapter's method is empty.
		super.onDownloadResult(requestCode, requestId, resultCode, errorMessage);
	}
	
	
}
