/*
 * Turns the result of an app version update check into user feedback and a status sent to
 * DkProCallbackListener.onAppVersionUpdateListener. On a response it reads the update type and
 * either shows a toast or an AlertDialog whose confirm button opens the package URL through an
 * ACTION_VIEW intent. On a failed request it reports DC_Error with the result code, except for one
 * code combined with placeholder app credentials, where a locally built sample offer is shown
 * instead. The Context given to the constructor is used for every resource lookup, toast, dialog
 * and startActivity call, so it must be able to host a dialog.
 */
package com.bridetra.platform.download.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.download.DownloadCallbackAdapter;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.SdkInfo;
import com.bridetra.platform.util.ToastUtil;

public class AppUpdateHandler extends DownloadCallbackAdapter {
	
	private Context context;

	public AppUpdateHandler(Context context){
		this.context = context;
	}
	
	/**
	 * Only update-check responses are handled; any other requestCode goes straight to the empty
	 * super call. The response is cast to DkNewAppVersionInfo, so a different response type for
	 * this code would throw ClassCastException.
	 */
	@Override
	public void onResponse(int requestCode, BaseResponse response, int requestId) {
		// 17: update check request
		if(requestCode == Constants.NET_APP_VERSION_UPDATE){
			DkNewAppVersionInfo version = (DkNewAppVersionInfo)response;
			// A type that matches none of the three cases shows nothing and reports no status.
			switch(version.getType()){
			case Constants.APP_UPDATE_TYPE_NONE://no need update
				// A completed check with nothing to install still reports DC_OK, with
				// UPDATESTATUS_NONE as the status.
				ToastUtil.showToast(context, context.getResources().getString(ResourceUtil2.getStringId(context, "no_new_version_prompt_update_check")));
          	  	DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_NONE);
				break;
			case Constants.APP_UPDATE_TYPE_CAN://normal update
				// Declared final so the positive-button listener can capture it.
				final String apkUrl = version.getApk_url();
				// A null or empty URL leaves nothing to open, so the check is reported as DC_OK
				// with UPDATESTATUS_CHECK_FAILURE even though the request itself succeeded.
				if (apkUrl == null || "".equals(apkUrl)){
	                ToastUtil.showToast(context, context.getResources().getString(ResourceUtil2.getStringId(context, "new_version_check_failed_prompt_update_check")));
	                DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CHECK_FAILURE);
				}else{
					// Title and button labels are passed as resource ids, while the message is
					// built from resolved strings because it concatenates the version and the size
					// from SdkInfo.formatFileSize. For version 2.0 it reads the new-version
					// prompt, then 2.0, a line break, the size prompt and the formatted size.
					new AlertDialog.Builder(context).setTitle(ResourceUtil2.getStringId(context, "update_dialog_titile_update_check"))
							.setMessage(context.getResources().getString(ResourceUtil2.getStringId(context,"find_new_version_prompt_update_check"))+ version.getApk_version() + "\n"
									+ context.getResources().getString(ResourceUtil2.getStringId(context,"update_apk_size_prompt_update_check"))+ SdkInfo.formatFileSize(version.getApk_size()))
									.setPositiveButton(ResourceUtil2.getStringId(context, "update_dialog_ok_update_check"),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											// Opening the URL hands it to whichever app handles
											// ACTION_VIEW; a successful start reports no status
											// here.
											try {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(apkUrl));
												context.startActivity(intent);

											} catch (Exception e) {
											    // If the start throws, for example when no activity
											    // handles the URI, the check is reported as failed
											    // and the exception does not leave the click
											    // handler.
											    DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CHECK_FAILURE);
												e.printStackTrace();
											}

										}
									})
							.setNegativeButton(ResourceUtil2.getStringId(context, "update_dialog_cancel_update_check"),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											// Declining an optional update reports
											// UPDATESTATUS_CANCEL_RECOMMEND_UPDATE, still with
											// DC_OK.
											dialog.dismiss();
									        DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CANCEL_RECOMMEND_UPDATE);
										}
									}).show();
				}
				
				
				break;
			// Same flow as the optional case, except that the message gains a third line with the
			// forced-update prompt and declining reports UPDATESTATUS_CANCEL_FORCES_UPDATE; the
			// handler takes no further action itself.
			case Constants.APP_UPDATE_TYPE_MUST://forced update
				final String url = version.getApk_url();
				if (url == null || "".equals(url)){
                    ToastUtil.showToast(context, context.getResources().getString(ResourceUtil2.getStringId(context, "new_version_check_failed_prompt_update_check")));
                    DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CHECK_FAILURE);
				}else{
					new AlertDialog.Builder(context).setTitle(ResourceUtil2.getStringId(context, "update_dialog_titile_update_check"))
							.setMessage(context.getResources().getString(ResourceUtil2.getStringId(context,"find_new_version_prompt_update_check")) + version.getApk_version() + "\n"
                                            + context.getResources().getString(ResourceUtil2.getStringId(context,"update_apk_size_prompt_update_check")) + SdkInfo.formatFileSize(version.getApk_size())+ "\n"
                                            + context.getResources().getString(ResourceUtil2.getStringId(context, "force_version_prompt_update_check"))
									)
									.setPositiveButton(ResourceUtil2.getStringId(context, "update_dialog_ok_update_check"),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											try {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(url));
												context.startActivity(intent);

											} catch (Exception e) {
											    DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CHECK_FAILURE);
												e.printStackTrace();
											}

										}
									})
							.setNegativeButton(ResourceUtil2.getStringId(context, "update_dialog_cancel_update_check"),
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
									        DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CANCEL_FORCES_UPDATE);
										}
									}).show();
				}
				break;
			}
		}
		// Runs for every requestCode after the update handling.
		super.onResponse(requestCode, response, requestId);
	}
	
	/**
	 * For the update-check request, the raw resultCode reaches the listener as the status beside
	 * DC_Error, except in the sample case below.
	 */
	@Override
    public void onDownloadResult(int requestCode, int requestId, int resultCode,
            String errorMessage) {
        if(requestCode == Constants.NET_APP_VERSION_UPDATE){
          // The sample offer appears only when resultCode is 1021 and all three game settings
          // still hold the YOUR_APP_* placeholder values; any other combination falls through to
          // the error report.
          if(resultCode == 1021 ){
              String appid = DkPlatform.getInstance().getGameSettings().getmAppid();
              String appkey = DkPlatform.getInstance().getGameSettings().getmAppkey();
              String appsecret = DkPlatform.getInstance().getGameSettings().getmApp_secret();
              // the built-in test app gets a sample update offer
              if(appid != null && "YOUR_APP_ID".equals(appid) && appkey != null && "YOUR_APP_KEY".equals(appkey) && appsecret != null &&
                      "YOUR_APP_SECRET".equals(appsecret)){
                  // Built locally with type 1 and used only to fill the dialog; it is never passed
                  // to the listener.
                  final DkNewAppVersionInfo info = new DkNewAppVersionInfo();
                  info.setType(1);
                  info.setApk_url("http://update.example/game/");
                  info.setApk_size("123457");
                  info.setApk_version("3.3.4");
                  info.setDescription("test for update");
                  info.setAccepTime(System.currentTimeMillis() + "");
                  new AlertDialog.Builder(context).setTitle(ResourceUtil2.getStringId(context, "update_dialog_titile_update_check"))
                        .setMessage(context.getResources().getString(ResourceUtil2.getStringId(context,"find_new_version_prompt_update_check"))+ info.getApk_version() + "\n"
                                + context.getResources().getString(ResourceUtil2.getStringId(context,"update_apk_size_prompt_update_check"))+ SdkInfo.formatFileSize(info.getApk_size()))
                                .setPositiveButton(ResourceUtil2.getStringId(context, "update_dialog_ok_update_check"),
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(info.getApk_url()));
                                            context.startActivity(intent);

                                        } catch (Exception e) {
                                            // Here a failed start is only printed and no status is
                                            // reported, unlike the dialogs in onResponse.
                                            e.printStackTrace();
                                        }

                                    }
                                })
                        .setNegativeButton(ResourceUtil2.getStringId(context, "update_dialog_cancel_update_check"),
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {
                                        dialog.dismiss();
                                        // Declining the sample reports the same status as
                                        // declining a real optional update.
                                        DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_OK, DkErrorCode.UPDATESTATUS_CANCEL_RECOMMEND_UPDATE);
                                    }
                                }).show();
                  // Returning skips both the DC_Error report and the super call, so the sample
                  // case sends no error status.
                  return;
              }
          }
          // Example: a resultCode of 7 arrives at the listener as (DC_Error, 7).
          DkProCallbackListener.onAppVersionUpdateListener(DkErrorCode.DC_Error, resultCode);
        }
        super.onDownloadResult(requestCode, requestId, resultCode, errorMessage);
    }
}
